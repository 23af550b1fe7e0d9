/*
 * Turns one response into at most one write through the provider compartment of the shared
 * EventProcessing instance, with an optional wrapper's before and after steps around it.
 * Subclasses supply the action, the entity URI, and how the model is read, patched or built;
 * process puts them in that order.
 */
package com.fenletor.android.mezzo.api.events.processors.base;

import android.net.Uri;

import com.fenletor.android.mezzo.api.events.EventProcessing;
import com.fenletor.android.mezzo.api.events.EventProcessor;
import com.fenletor.android.mezzo.api.events.processors.util.DBAction;
import com.fenletor.android.mezzo.api.events.processors.wrappers.DBActionWrapper;

/**
 * Applies one patch response to one stored row: resolveAction decides what is done, the model is
 * built from the patch (ADD) or read and patched (UPDATE, REPLACE), or read and deleted (DELETE).
 */
public abstract class BaseEntityPatchProcessor<M, R, P> implements EventProcessor<R> {

    public abstract DBAction resolveAction(R response);

    public abstract Uri getEntityUri();

    public abstract M getModel(R response);

    public abstract P getPatch(R response);

    public abstract M patchModel(M model, P patch);

    public abstract M buildModel(P patch);

    /**
     * Null by default, so no extra work runs around the write; a subclass overrides this to add
     * before and after steps.
     */
    public DBActionWrapper<M> getActionWrapper() {
        return null;
    }

    @Override
    public void process(R response) {
        DBAction action = resolveAction(response);
        // A null action means the response needs no write, so nothing runs, not even the wrapper.
        if (action == null) return;
        // REPLACE takes the same path as UPDATE: the stored model is read and then patched.
        M model = action == DBAction.ADD
                ? buildModel(getPatch(response))
                : action == DBAction.DELETE ? getModel(response) : patchModel(getModel(response), getPatch(response));
        // A missing stored row, or a patch or build that gives no model, ends processing before
        // any write or wrapper step.
        if (model == null) return;
        EventProcessing processing = EventProcessing.INSTANCE;
        DBActionWrapper<M> wrapper = getActionWrapper();
        if (wrapper != null) wrapper.before(model, action, processing);
        // Every action except DELETE is written with put, so ADD, UPDATE and REPLACE all store the
        // model the same way.
        if (action == DBAction.DELETE) {
            processing.getProviderCompartment().delete(getEntityUri(), model);
        } else {
            processing.getProviderCompartment().put(getEntityUri(), model);
        }
        // after runs only once the delete or put has returned.
        if (wrapper != null) wrapper.after(model, action, processing);
    }
}
