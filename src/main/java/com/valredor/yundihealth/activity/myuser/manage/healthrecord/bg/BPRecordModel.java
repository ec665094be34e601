/*
 * Carries one reading as strings: systolic, diastolic, pulse rate and time. It also holds four
 * boolean flags, a dynamicData string and an int errorCode. Each value has a plain getter and
 * setter with no checks. Because it is Serializable, it can be put into an Intent or Bundle.
 */
package com.valredor.yundihealth.activity.myuser.manage.healthrecord.bg;

import java.io.Serializable;

public class BPRecordModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class; changing it makes earlier serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = -405567861370034902L;
    /**
     * Readings are stored as text, so no numeric parsing or range check happens here and callers
     * must parse them.
     */
    private String systolic;
    private String diastolic;
    private String pulseRate;
    private String time;
    /**
     * Until set, every boolean flag is false and errorCode is 0.
     */
    private boolean isHistory;
    private boolean isDynamicTesting;
    private boolean isTestResult;
    private boolean isError;
    private String dynamicData;
    private int errorCode;

    public String getSystolic() {
        return systolic;
    }

    public void setSystolic(String systolic) {
        this.systolic = systolic;
    }

    public String getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(String diastolic) {
        this.diastolic = diastolic;
    }

    public String getPulseRate() {
        return pulseRate;
    }

    public void setPulseRate(String pulseRate) {
        this.pulseRate = pulseRate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isHistory() {
        return isHistory;
    }

    /**
     * Setter names drop the "is" prefix, so bean-style tools see the properties as history,
     * dynamicTesting, testResult and error.
     */
    public void setHistory(boolean isHistory) {
        this.isHistory = isHistory;
    }

    /**
     * Static accessor that returns the constant serialVersionUID.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getDynamicData() {
        return dynamicData;
    }

    public void setDynamicData(String dynamicData) {
        this.dynamicData = dynamicData;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isDynamicTesting() {
        return isDynamicTesting;
    }

    public void setDynamicTesting(boolean isDynamicTesting) {
        this.isDynamicTesting = isDynamicTesting;
    }

    public boolean isTestResult() {
        return isTestResult;
    }

    public void setTestResult(boolean isTestResult) {
        this.isTestResult = isTestResult;
    }

    public boolean isError() {
        return isError;
    }

    public void setError(boolean isError) {
        this.isError = isError;
    }
}
