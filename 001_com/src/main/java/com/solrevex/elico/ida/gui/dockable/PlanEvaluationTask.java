/*
 * Turns one plan into a process using the context's feature values, runs it, and stores a
 * PlanEvaluation for the plan in the context. The evaluation holds the output performance vector,
 * a null vector when the output has none, or the exception when conversion or execution failed.
 * Each run then increments the shared counter and reports the new count as progress. cancel may be
 * called from another thread to stop a process that has already been built.
 */
package com.solrevex.elico.ida.gui.dockable;

import ch.uzh.ifi.ddis.ida.api.Plan;

import com.solrevex.Process;
import com.solrevex.elico.ida.PlanEvaluation;
import com.solrevex.elico.ida.PlanningContext;
import com.solrevex.elico.ida.converters.ConversionException;
import com.solrevex.elico.ida.converters.PlanProcessConverter2;
import com.solrevex.operator.IOContainer;
import com.solrevex.operator.OperatorCreationException;
import com.solrevex.operator.performance.PerformanceVector;
import com.solrevex.tools.LogService;
import com.solrevex.tools.ProgressListener;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

public class PlanEvaluationTask implements Runnable {

    private PlanningContext planningContext;

    private Plan plan;

    private ProgressListener progressListener;

    private AtomicInteger completionCount;

    /**
     * Volatile because cancel reads it from a different thread than the one that assigns it in
     * run.
     */
    private volatile Process process;

    public PlanEvaluationTask(PlanningContext planningContext, Plan plan, ProgressListener progressListener,
            AtomicInteger completionCount) {
        super();
        this.planningContext = planningContext;
        this.plan = plan;
        this.progressListener = progressListener;
        this.completionCount = completionCount;
    }

    @Override
    public void run() {
        PlanEvaluation result;
        try {
            process = toProcess(plan);
            IOContainer ioContainer = process.run();
            if (ioContainer.contains(PerformanceVector.class)) {
                result = new PlanEvaluation(ioContainer.get(PerformanceVector.class));
            } else {
                result = new PlanEvaluation((PerformanceVector) null);
            }
        } catch (Exception e) {
            // Failures are caught here, so the executor thread survives and the plan still gets an
            // evaluation.
            LogService.getRoot().log(Level.WARNING, "Failed to evaulate process: " + e, e);
            result = new PlanEvaluation(e);
        }
        // Stored in every case, and before progress is updated.
        planningContext.setEvaluation(plan, result);
        if (progressListener != null) {
            // The counter is shared across all tasks, so the value is the number finished so far;
            // for example, the third task to finish reports 3 whatever order the plans were
            // submitted in.
            progressListener.setCompleted(completionCount.incrementAndGet());
        }
    }

    private Process toProcess(Plan plan) throws OperatorCreationException, ConversionException {
        // A new converter is made for each plan, using the context's feature values at the time
        // the task runs.
        PlanProcessConverter2 conv = new PlanProcessConverter2(plan, planningContext.getFeatureValues());
        return conv.convert();
    }

    public void cancel() {
        // Stays null until toProcess returns; a cancel before then does nothing, and the task will
        // still run the process.
        if (process != null) {
            process.stop();
        }
    }

}
