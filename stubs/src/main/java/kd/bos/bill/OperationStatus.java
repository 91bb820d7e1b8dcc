package kd.bos.bill;

/**
 * Stand-in for the host platform's form status: new, edit or view.
 */
public enum OperationStatus {
    ADDNEW, EDIT, VIEW
}
