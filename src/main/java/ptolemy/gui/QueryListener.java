package ptolemy.gui;

/**
 * Listener told when the user changes an entry of a {@link Query}.
 */
public interface QueryListener {

    /**
     * Called after the entry with the given name was changed.
     *
     * @param name The name the entry was added under.
     */
    void changed(String name);
}
