package app.dialog;

/**
 * An action run from a dialog button.
 */
public interface DialogAction {
    void execute();
}
