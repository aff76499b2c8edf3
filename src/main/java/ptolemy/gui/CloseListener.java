package ptolemy.gui;

import java.awt.Window;

/**
 * Implemented by the contents of a dialog that want to know when the dialog is closed.
 */
public interface CloseListener {

    /**
     * Called once when the window holding this object is closed.
     *
     * @param window The window that was closed.
     * @param button The label of the button that closed it, or "" when none was pressed.
     */
    void windowClosed(Window window, String button);
}
