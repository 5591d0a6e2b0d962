package modules

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import rock.identifier.features.rock_info.ui.VelvaDexViewModel
import velvadex.result.VelvaDexInResultViewModel

val velvaDexModule = module(moduleDeclaration = VelvaDexModuleDefinition)

private object VelvaDexModuleDefinition : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        // Both view models are declared with viewModel. Each expects its args as the first
        // definition parameter when it is requested.
        module.viewModel<VelvaDexInResultViewModel>(definition = CropViewModelFactory)

        module.viewModel<VelvaDexViewModel>(definition = VelvaDexViewModelFactory)
    }
}
