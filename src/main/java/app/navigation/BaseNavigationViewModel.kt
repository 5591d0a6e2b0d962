package app.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.FragmentNavigator
import app.dialog2.DialogArgs
import app.dialog2.NavCommand
import app.dialog2.ResultKey
import app.dialog2.UiText

abstract class BaseNavigationViewModel : ViewModel(), NavigationHelper {

    /**
     * Every navigation call below goes through this queue, so only one command is current at a
     * time and the rest wait.
     */
    val queue = NavigationCommandQueue()

    override fun navigate(
        action: Int,
        args: Bundle?,
        popUpToIds: Int?,
        isPopUpInclusive: Boolean,
        isGlobal: Boolean,
        extras: FragmentNavigator.Extras?
    ) {
        queue.navigate(
            action,
            args,
            popUpToIds,
            isPopUpInclusive,
            isGlobal,
            extras
        )
    }

    /**
     * Метод для отправки команд
     */
    fun sendCommand(command: NavCommand) {
        queue.dispatch(command)
    }

    /**
     * Навигация назад
     */
    fun goBack() {
        queue.dispatch(NavCommand.Back)
    }

    /**
     * Возвращает значение в результат предыдущего экрана
     */
    fun <T : Parcelable> setFragmentResult(
        fragmentResultKey: ResultKey<T>,
        result: T
    ) {
        queue.dispatch(
            NavCommand.BackWithResult(
                fragmentResultKey = fragmentResultKey,
                result = result
            )
        )
    }

    fun openUrl(url: UiText.TextRes, safeUrlVariant: UiText?) {
        queue.dispatch(
            NavCommand.OpenUrl(
                url = url,
                safeUrlVariant = safeUrlVariant
            )
        )
    }

    fun openExternalUrl(url: String) {
        queue.dispatch(
            NavCommand.OpenUrlInApp(url)
        )
    }

    /**
     * Обработка нажатия кнопки назад
     */
    open fun onBack() {
        // Subclasses override this to intercept back; by default it queues a BackPress.
        goBack()
    }

    /**
     * При завершении выполняетя следующая команда в очереди
     */
    fun dispatchNextCommand() {
        // Call this once the current command is handled, or pending commands never run. Waiting
        // commands run oldest first; an empty queue leaves no current command, so the next
        // dispatch runs at once.
        queue.dispatchNext()
    }

    /**
     * Простое сообщение
     */
    fun showMessage(message: DialogArgs) {
        queue.dispatch(
            NavCommand.ShowAlertMessage(message = message)
        )
    }

    /**
     * Показывает ошибку
     */
    fun showError(throwable: Throwable?) {
        queue.dispatch(
            NavCommand.ShowErrorMessage(throwable = throwable)
        )
    }
}
