package kd.bos.entity.plugin;

import kd.bos.entity.plugin.args.EndOperationTransactionArgs;

/**
 * Stand-in for the host platform's operation plug-in base, called by the stand-in's operations
 * after their standard effect.
 */
public abstract class AbstractOperationServicePlugIn {

    public void endOperationTransaction(EndOperationTransactionArgs e) {
    }
}
