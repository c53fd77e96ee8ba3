/*
 * Evaluation modes, each tagged with a byte code from 0 to 5; setEvalType maps the three CLD ones
 * to the cloud engine.
 */
package com.garrora.ailab.speech.config;

public enum EvalType {
    EVAL_TYPE_CLD_SENT((byte)0),
    EVAL_TYPE_CLD_WORD((byte) 1),
    EVAL_TYPE_LOCAL_SENT((byte) 2),
    EVAL_TYPE_LOCAL_WORD((byte) 3),
    EVAL_TYPE_LOCAL_PRED((byte) 4),
    EVAL_TYPE_CLD_PRED((byte) 5);

    private final byte code;

    EvalType(byte code) {
        this.code = code;
    }
}
