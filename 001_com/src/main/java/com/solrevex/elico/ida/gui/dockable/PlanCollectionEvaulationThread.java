/*
 * Evaluates a list of plans on a pool of two worker threads, one PlanEvaluationTask per plan, and
 * measures progress in finished plans. run creates the pool, submits every task and then waits for
 * the pool to finish. Cancelling stops any task processes already built and drops the queued
 * tasks.
 */
package com.solrevex.elico.ida.gui.dockable;

import ch.uzh.ifi.ddis.ida.api.Plan;

import com.solrevex.elico.ida.PlanningContext;
import com.solrevex.gui.tools.ProgressThread;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PlanCollectionEvaulationThread extends ProgressThread {

    private ExecutorService executor;

    private Collection<Plan> plans;

    private PlanningContext planningContext;

    private List<PlanEvaluationTask> allTasks = new LinkedList<PlanEvaluationTask>();

    public PlanCollectionEvaulationThread(PlanningContext planningContext, List<Plan> plans) {
        super("elico.ida.evaluating");
        this.planningContext = planningContext;
        this.plans = plans;
    }

    /**
     * Stops the processes of tasks that have already built one. shutdownNow also drops the queued
     * tasks, so their plans are not run.
     */
    @Override
    protected void executionCancelled() {
        for (PlanEvaluationTask task : allTasks) {
            task.cancel();
        }
        executor.shutdownNow();
    }

    @Override
    public void run() {
        // The total is the plan count; each task raises the shared counter by one as it finishes.
        getProgressListener().setTotal(plans.size());
        executor = Executors.newFixedThreadPool(2);
        AtomicInteger completionCount = new AtomicInteger();
        // Each task is recorded in allTasks before submission so that executionCancelled can reach
        // it.
        for (Plan plan : plans) {
            PlanEvaluationTask task = new PlanEvaluationTask(planningContext, plan, getProgressListener(), completionCount);
            allTasks.add(task);
            executor.execute(task);
        }
        try {
            // shutdown accepts no new tasks but still runs the queued ones.
            executor.shutdown();
            // Waits at most one hour; the boolean result is ignored, so progress is completed
            // after the timeout even if tasks are still running.
            executor.awaitTermination(1, TimeUnit.HOURS);
        } catch (InterruptedException e) {
            // interrupted while waiting: stop waiting
        } finally {
            getProgressListener().complete();
        }
    }
}
