// Stand-in for the Baidu face SDK's detection status (the SDK can't be had here): the statuses the
// app's liveness screen tells apart.
package com.baidu.idl.face.platform;

public enum FaceStatusEnum {
    OK,
    Error_DetectTimeout,
    Error_LivenessTimeout,
    Error_Timeout
}
