// Stand-in for the Wangmai ads SDK: AppConfigReqBean, the body of the app config request.
package com.wangmai.common.bean;

public class AppConfigReqBean {
}
