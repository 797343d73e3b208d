package com.baidu.idl.face.platform;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's face SDK: the capture settings, starting at the values the screens'
 * setFaceConfig() writes.
 */
public class FaceConfig {
    private float blurnessValue = 0.5f;
    private float brightnessValue = 40f;
    private int cropFaceValue = 400;
    private int headPitchValue = 10;
    private int headRollValue = 10;
    private int headYawValue = 10;
    private int minFaceSize = 200;
    private float notFaceValue = 0.6f;
    private float occlusionValue = 0.5f;
    private int faceDecodeNumberOfThreads = 2;
    private boolean checkFaceQuality = true;
    private boolean sound;
    private List<LivenessTypeEnum> livenessTypeList = new ArrayList<LivenessTypeEnum>();
    private boolean livenessRandom;

    public float getBlurnessValue() {
        return blurnessValue;
    }

    public void setBlurnessValue(float blurnessValue) {
        this.blurnessValue = blurnessValue;
    }

    public float getBrightnessValue() {
        return brightnessValue;
    }

    public void setBrightnessValue(float brightnessValue) {
        this.brightnessValue = brightnessValue;
    }

    public int getCropFaceValue() {
        return cropFaceValue;
    }

    public void setCropFaceValue(int cropFaceValue) {
        this.cropFaceValue = cropFaceValue;
    }

    public int getHeadPitchValue() {
        return headPitchValue;
    }

    public void setHeadPitchValue(int headPitchValue) {
        this.headPitchValue = headPitchValue;
    }

    public int getHeadRollValue() {
        return headRollValue;
    }

    public void setHeadRollValue(int headRollValue) {
        this.headRollValue = headRollValue;
    }

    public int getHeadYawValue() {
        return headYawValue;
    }

    public void setHeadYawValue(int headYawValue) {
        this.headYawValue = headYawValue;
    }

    public int getMinFaceSize() {
        return minFaceSize;
    }

    public void setMinFaceSize(int minFaceSize) {
        this.minFaceSize = minFaceSize;
    }

    public float getNotFaceValue() {
        return notFaceValue;
    }

    public void setNotFaceValue(float notFaceValue) {
        this.notFaceValue = notFaceValue;
    }

    public float getOcclusionValue() {
        return occlusionValue;
    }

    public void setOcclusionValue(float occlusionValue) {
        this.occlusionValue = occlusionValue;
    }

    public int getFaceDecodeNumberOfThreads() {
        return faceDecodeNumberOfThreads;
    }

    public void setFaceDecodeNumberOfThreads(int faceDecodeNumberOfThreads) {
        this.faceDecodeNumberOfThreads = faceDecodeNumberOfThreads;
    }

    public boolean isCheckFaceQuality() {
        return checkFaceQuality;
    }

    public void setCheckFaceQuality(boolean checkFaceQuality) {
        this.checkFaceQuality = checkFaceQuality;
    }

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public List<LivenessTypeEnum> getLivenessTypeList() {
        return livenessTypeList;
    }

    public void setLivenessTypeList(List<LivenessTypeEnum> livenessTypeList) {
        this.livenessTypeList = livenessTypeList;
    }

    public void setLivenessRandom(boolean livenessRandom) {
        this.livenessRandom = livenessRandom;
    }
}
