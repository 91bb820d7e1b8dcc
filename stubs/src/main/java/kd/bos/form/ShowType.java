package kd.bos.form;

/**
 * Stand-in for the host platform's ways of showing a form.
 */
public enum ShowType {
    Modal(0), NewWindow(1), MainNewTabPage(2), InContainer(3), InCurrentForm(4);

    private final int value;

    ShowType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
