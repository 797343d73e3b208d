package com.baidu.idl.face.platform;

/**
 * Stand-in for Baidu's face SDK: the capture statuses that the screens tell apart.
 */
public enum FaceStatusEnum {
    OK,
    Error_DetectTimeout,
    Error_LivenessTimeout,
    Error_Timeout
}
