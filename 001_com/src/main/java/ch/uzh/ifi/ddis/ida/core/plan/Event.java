/*
 * Names the stages a planning run can pass through, from planning to end.
 */
package ch.uzh.ifi.ddis.ida.core.plan;

public enum Event {
	PLAN,
	CHECK_COND,
	TRY_METHOD,
	EXPAND_BODY_TASK,
	TEST_STEP_TASK,
	FINISH_TASK,
	FAIL_METHOD,
	FAIL_TASK,
	END,
}
