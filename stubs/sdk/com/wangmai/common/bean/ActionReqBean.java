// Stand-in for the Wangmai ads SDK: ActionReqBean, the body of a user action report.
package com.wangmai.common.bean;

public class ActionReqBean {
}
