package kd.bos.form.control.events;

/**
 * Stand-in for the host platform's search Enter listener.
 */
public interface SearchEnterListener {
    void search(SearchEnterEvent evt);
}
