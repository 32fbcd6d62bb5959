/*
 * Turns a planner's text output into a progress value for observers. setData must come first: it
 * supplies the method names, each method's steps and the expected number of plans, and resets the
 * run. checkData then feeds each line to findState. findState is a state machine that follows
 * condition checks, method tries, body expansions and step tests by matching fixed line prefixes
 * against the current method and task. Counted "Finished " lines move the value from 50 toward
 * 100, and a "Found " line after a failed method sets it to 100; these updates go to observers
 * through updateValue.
 */
package ch.uzh.ifi.ddis.ida.core.plan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlanningProcess extends Observable {
	
	private static final Logger logger = LoggerFactory
			.getLogger(PlanningProcess.class);
	//Line prefixes of the planner output
	private static final String PLAN = "Planning Task ";
	private static final String SAT_COND = "Satisfied condition for Method ";
	private static final String FAIL_COND = "Failed condition for Method ";
	private static final String TRY_MD = "Trying Method ";
	private static final String EXPAND_BD = " Expanding Body[";
	private static final String TEST_STEP = " Testing Step ";
	private static final String TASK_DONE = " Sub-task ";
	private static final String PLAN_DONE = "Finished ";
	private static final String FOUND = "Found ";
	
	private List<String> methods;
	/**
	 * Steps of each method by name; the current method's list is taken from here, and findTask
	 * loops over it, so each method that can be matched needs an entry.
	 */
	private Map<String, List<String>> methodSteps;
	/**
	 * Names findMethod searches; empty until setData, so PLANNING cannot match a method before
	 * then.
	 */
	private List<String> leftMethods;
	private List<String> leftTasks;
	private State currentState;
	private String currentMethod;
	private String currentTask;
	/**
	 * Expected number of plans, the divisor of the progress formula.
	 */
	private int planNumber;
	
	/**
	 * Count of "Finished " lines seen since the last setData.
	 */
	private int currentPlan = 0;
	
	/**
	 * Progress shown to observers: 0 after setData, then 50 to 100 as plans finish.
	 */
	private int value = 0;
	
	/**
	 * Constructs a planning process
	 */
	public PlanningProcess() {
		currentState = State.INIT;
		leftMethods = new ArrayList<String>();
		leftTasks = new ArrayList<String>();
	}
	
	/**
	 * Checks the data for the content of interest
	 * @param data
	 */
	public void checkData(String data){
		// Kept lines have at least two characters and start with a letter, or with whitespace then
		// a letter, which admits the one-space-indented planner lines. State carries over between
		// calls, so output may come in chunks if they break at line ends.
		for(String line : data.split("\n")){
			if(line.length() > 1 && (Character.isLetter(line.charAt(0))
					|| Character.isWhitespace(line.charAt(0)) && Character.isLetter(line.charAt(1))))
				findState(line);
		}
	}
	
	/**
	 * Finds the state of the planning progress
	 * @param line
	 */
	private void findState(String line) {		
		logger.info("state = "+currentState + " findState="+line);

		// A line moves the state at most one step, except in FAILED_METHOD, where a "Method" line
		// is handled again as PLANNING.
		switch(currentState){
		case INIT:{		
			if(line.startsWith(PLAN)){
				setCurrentState(State.PLANNING);
			}
			break;
		}

		case PLANNING:{
			// The matched method is kept so later states can require their prefix followed by
			// exactly this name.
			currentMethod = findMethod(line);
			if(currentMethod == null)
				break;
			if(line.startsWith(SAT_COND+currentMethod)){ //CHECKED_COND
				setCurrentState(State.CHECKED_COND);
			} else if(line.startsWith(FAIL_COND+currentMethod)){ //FAILED_METHOD
				setCurrentState(State.FAILED_METHOD);
			}
			break;				
		}

		case CHECKED_COND:{
			if(line.startsWith(TRY_MD+currentMethod)){
				setCurrentState(State.TRYING_METHOD);
				// The chosen method's steps become the candidates for findTask.
				leftTasks = methodSteps.get(currentMethod);
			}
			break;
		}

		case TRYING_METHOD:{
			currentTask = findTask(line);
			if(currentTask == null)
				break;
			if(line.startsWith(EXPAND_BD+currentTask)){ //EXPANDED_BODY_TASK
				setCurrentState(State.EXPANDED_BODY_TASK);
			}
			break;			
		}
		case EXPANDED_BODY_TASK:{
			if(line.startsWith(TEST_STEP+currentTask)) { //TESTED_STEP_TASK
				setCurrentState(State.TESTED_STEP_TASK);
			} else if(!(line.length() > 0 && Character.isWhitespace(line.charAt(0)))){ //FAILED_METHOD
				setCurrentState(State.FAILED_METHOD);
			}
			break;
		}

		case TESTED_STEP_TASK:{
			if(line.startsWith(TASK_DONE+currentTask+" done.")){ //FINISHED_TASK
				setCurrentState(State.FINISHED_TASK);
			}
			else if(line.startsWith(PLAN_DONE)){ //FINISHED_PLAN
				currentPlan ++;
				if(currentPlan == 1)
					value = 50;
				// With planNumber 4, the second finished plan gives 50 + (int)(2.0 / 4 * 50) = 75,
				// and the fourth gives 100.
				value = 50 + (int) (currentPlan*1.0/planNumber*50);
				updateValue();
				setCurrentState(State.FINISHED_PLAN);
			}
			else if(!line.startsWith(" ")){ //FAILED_METHOD
				setCurrentState(State.FAILED_METHOD);
			}
			break;
		}
		
		case FINISHED_TASK:{
			currentTask = findTask(line);
			if(currentTask == null)
				break;
			if(line.startsWith(EXPAND_BD+currentTask)){ //EXPANDED_BODY_TASK
				setCurrentState(State.EXPANDED_BODY_TASK);
			}
			else if(!line.startsWith(" ")){ //FAILED_METHOD
				setCurrentState(State.FAILED_METHOD);
			}
			break;
		}
		case FAILED_METHOD:{
			logger.info(leftMethods.size()+"");
			// The same line is processed again in PLANNING at once, so the condition result it
			// announces is not lost.
			if(line.contains("Method")){ //PLANNING
				setCurrentState(State.PLANNING);
				findState(line);
			}
			else if(line.startsWith(PLAN_DONE)){ //FINISHED_PLAN
				logger.info("in here");
				currentPlan ++;
				if(currentPlan == 1)
					value = 50;
				value = 50 + (int) (currentPlan*1.0/planNumber*50);
				updateValue();
				setCurrentState(State.FINISHED_PLAN);
			}
			else if(line.startsWith(FOUND)){ //ENDED
				setCurrentState(State.ENDED);
				value = 100;
				updateValue();
			}
			break;
		}
		case FINISHED_PLAN:{
			// Once more finished plans than planNumber have been counted, the next line ends the
			// run without a further report.
			if(currentPlan <= planNumber){
				if(line.startsWith(PLAN_DONE)){ //FINISHED_PLAN
					logger.info("in here");
					currentPlan ++;
					if(currentPlan == 1)
						value = 50;
					value = 50 + (int) (currentPlan*1.0/planNumber*50);
					updateValue();
					setCurrentState(State.FINISHED_PLAN);
				}
				else if(line.startsWith(TASK_DONE)){ //FINISHED_TASK
					setCurrentState(State.FINISHED_TASK);
				}
				else if(line.startsWith(TRY_MD)){ //TRYING_METHOD
					setCurrentState(State.TRYING_METHOD);
					currentMethod = findMethod(line);
					leftTasks = methodSteps.get(currentMethod);
				}
			}
			else{ //ENDED
				setCurrentState(State.ENDED);
			}
		}
		
		}
		
	}
	
	/**
	 * Updates the value and commands observers to change
	 */
	private void updateValue(){
		// Observable notifies only when its changed flag is set, so setChanged must come first;
		// observers run on the caller's thread and read getValue, since no argument is passed.
		setChanged();
		notifyObservers();
	}

	/**
	 * Finds the task available in the states
	 * @param line
	 * @return
	 */
	private String findTask(String line) {
		// The first task in list order whose name occurs anywhere in the line wins; with tasks
		// "load" and "loadData", a line about loadData returns "load".
		for(String task : leftTasks){
			if(line.contains(task)){
				return task;
			}
		}
		return null;
	}

	/**
	 * Finds a method available in the states
	 * @param line
	 * @return
	 */
	private String findMethod(String line) {
		// Same substring match as findTask, over the method names.
		for(String method : leftMethods){
			if(line.contains(method)){
				return method;
			}
		}
		return null;
	}
	
	/**
	 * Fills the Object with data from the planning result; a new planning run starts
	 * @param methods
	 * @param methodSteps
	 * @param planNumber
	 */
	public void setData(List<String> methods, Map<String, List<String>> methodSteps, int planNumber){
		this.methods = methods;
		// leftMethods is the caller's list itself, not a copy.
		this.leftMethods = methods;
		this.methodSteps = methodSteps;
		this.planNumber = planNumber;
		this.currentPlan = 0;
		this.value = 0;
		// No notification is sent here, so observers keep the last value until the next progress
		// update.
		setCurrentState(State.INIT);
	}
	
	/**
	 * Sets the current state
	 * @param state
	 */
	private void setCurrentState(State state){
		currentState = state;
	}
	
	/**
	 * Gets the current value
	 * @return
	 */
	public int getValue(){
		return value;	
	}
}
