/*
 * The plan text the planner answers for ?P in %generateRankedPlan: a list of steps,
 *   [ step, ... ]
 *   step : task(TaskClass, [Props], [Steps])      a task and its decomposition
 *        | op(Operator, [Props])                  a basic operator application
 *        | op(Operator, [Props], [Steps])         a dominating operator application
 *   prop : role-Object | role-value(Literal, type)
 * Ids are Flora atoms (plain or in single quotes); literals are numbers, double-quoted strings
 * or atoms. Empty places in a property list (left where unbound properties were removed) are
 * skipped. rule() fills opAps and throws a RecognitionException on text it cannot read.
 */
grammar XL;

options {
  language = Java;
}

@header {
package ch.uzh.ifi.ddis.ida.core.parser.grammar;

import ch.uzh.ifi.ddis.ida.api.OpType;
}

@lexer::header {
package ch.uzh.ifi.ddis.ida.core.parser.grammar;
}

@members {
/** The top-level steps of the plan read by rule(). */
public List<OperatorInstance> opAps = new ArrayList<OperatorInstance>();

@Override
protected Object recoverFromMismatchedToken(IntStream input, int ttype, BitSet follow)
    throws RecognitionException {
  throw new MismatchedTokenException(ttype, input);
}

@Override
public Object recoverFromMismatchedSet(IntStream input, RecognitionException e, BitSet follow)
    throws RecognitionException {
  throw e;
}

private static String unquote(String text, String quote) {
  return text.substring(1, text.length() - 1).replace(quote + quote, quote).replace("\\" + quote, quote)
      .replace("\\\\", "\\");
}
}

@rulecatch {
catch (RecognitionException re) {
  throw re;
}
}

rule
  : s=steps EOF { opAps = $s.list; }
  ;

steps returns [List<OperatorInstance> list]
@init { $list = new ArrayList<OperatorInstance>(); }
  : '[' ( s=step { $list.add($s.inst); } ( ',' s=step { $list.add($s.inst); } )* )? ']'
  ;

step returns [OperatorInstance inst]
@init {
  List<ObjectPropInstance> ops = new ArrayList<ObjectPropInstance>();
  List<DataPropInstance> dps = new ArrayList<DataPropInstance>();
  List<OperatorInstance> sub = null;
}
  : 'task' '(' id=atom ',' props[ops, dps] ',' s=steps ')'
    { $inst = new OperatorInstance($id.value, OpType.TASK, ops, dps, $s.list); }
  | 'op' '(' id=atom ',' props[ops, dps] ( ',' s=steps { sub = $s.list; } )? ')'
    { $inst = new OperatorInstance($id.value, sub == null ? OpType.BASIC : OpType.DOMINATING, ops, dps, sub); }
  ;

props[List<ObjectPropInstance> ops, List<DataPropInstance> dps]
  : '[' prop[ops, dps]? ( ',' prop[ops, dps]? )* ']'
  ;

prop[List<ObjectPropInstance> ops, List<DataPropInstance> dps]
  : p=atom '-'
    ( o=atom { $ops.add(new ObjectPropInstance($p.value, $o.value)); }
    | 'value' '(' l=literal ',' t=atom ')' { $dps.add(new DataPropInstance($p.value, $l.value, $t.value)); }
    )
  ;

literal returns [String value]
  : STRING { $value = unquote($STRING.text, "\""); }
  | NUMBER { $value = $NUMBER.text; }
  | a=atom { $value = $a.value; }
  ;

atom returns [String value]
  : ID { $value = $ID.text; }
  | QATOM { $value = unquote($QATOM.text, "'"); }
  ;

ID : ('a'..'z' | 'A'..'Z' | '_') ('a'..'z' | 'A'..'Z' | '0'..'9' | '_')* ;

QATOM : '\'' ( ~('\'' | '\\') | '\'\'' | '\\' . )* '\'' ;

STRING : '"' ( ~('"' | '\\') | '\\' . )* '"' ;

NUMBER : '-'? ('0'..'9')+ ('.' ('0'..'9')+)? (('e' | 'E') ('+' | '-')? ('0'..'9')+)? ;

WS : (' ' | '\t' | '\r' | '\n')+ { $channel = HIDDEN; } ;
