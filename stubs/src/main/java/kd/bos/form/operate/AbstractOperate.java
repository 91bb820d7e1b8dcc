package kd.bos.form.operate;

/**
 * Stand-in for the host platform's form operation, known by its key.
 */
public abstract class AbstractOperate {
    private final String operateKey;

    protected AbstractOperate(String operateKey) {
        this.operateKey = operateKey;
    }

    public String getOperateKey() {
        return operateKey;
    }
}
