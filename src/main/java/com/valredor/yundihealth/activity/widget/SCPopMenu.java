package com.valredor.yundihealth.activity.widget;

/** Pop-up menu type; HealthRecordActivity only declares a field of it. */
public class SCPopMenu {
}
