package com.baidu.idl.face.platform;

/**
 * Stand-in for Baidu's face SDK: the seven liveness actions.
 */
public enum LivenessTypeEnum {
    Eye,
    Mouth,
    HeadUp,
    HeadDown,
    HeadLeft,
    HeadRight,
    HeadLeftOrRight
}
