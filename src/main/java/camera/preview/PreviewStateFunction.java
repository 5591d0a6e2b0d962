/*
 * Function that ignores its input and returns whatever g() gives on the controller's d field.
 */
package camera.preview;

public final class PreviewStateFunction implements h0.a_2 {

    public final androidx.camera.view.a_2 controller;

    public PreviewStateFunction(androidx.camera.view.a_2 controller) {
        this.controller = controller;
    }

    @Override
    public final w9.c_2 apply(Object input) {
        return controller.d.g();
    }
}
