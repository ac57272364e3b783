/*
 * Checks login or visitor state from AppContext and warns with a toast when access is denied.
 * Type1, Type3 and Type4 return true for a denied user, after showing a toast. Type2 returns the
 * plain login flag with no toast. The shared instance is created lazily and holds no state of its
 * own.
 */
package com.zenrelin.edoor.network;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.customshow.ToastHelper;

public class PermissioHelper {
    private static  PermissioHelper instance;
    public static PermissioHelper getInstance(){
        if(instance==null){
            instance=new PermissioHelper();
        }
        return instance;
    }

    public  boolean  JudgePermissionType1(){
        boolean isPermission=false;
        if(!JudgePermissionType2()){
            isPermission=true;
            showWarnInfoType(4);
        }
        return  isPermission;
    }
    public  boolean  JudgePermissionTypeBefore(){
        boolean isPermission=false;
        if(!JudgePermissionType2()){
            isPermission=true;
            // Index 5 matches no case in showWarnInfoType, so this returns the same result as
            // Type1 but without a toast.
            showWarnInfoType(5);
        }
        return  isPermission;
    }




    /**
     * 判断用户是否登陆
     * */
    public  boolean  JudgePermissionType2(){
        return AppContext.isLogin();
    }
    /**
     * 判断用户是否有权限(已经注册，进入成功的前提)
     */
    public boolean JudgePermissionType3(){
        boolean isFlag=false;
        // Logged-in users and visitors pass and get false. Anyone else gets toast 1 and true.
        if(AppContext.isLogin()||
                AppContext.isVisitor()){
            isFlag=false;
        }else{
            isFlag=true;
            showWarnInfoType(1);
        }
        return  isFlag;
    }

    /**
     * 判断用户是否既未登录也不是访客，是则提示未注册
     */
    public boolean JudgePermissionType4(){
        boolean isPermission=false;
        // Same test as JudgePermissionType3, but it warns with message 4 instead of 1.
        if(!(AppContext.isLogin()||AppContext.isVisitor())){
            isPermission=true;
           showWarnInfoType(4);
        }
        return  isPermission;
    }

    /**
     * 显示提示信息
     *
     * @param index
     */
    public void showWarnInfoType(int index) {
        // Cases 1 to 3 use string resources and case 4 uses fixed text; any other index shows
        // nothing.
        switch (index) {
            case 1:
                ToastHelper.Toast(AppContext.getAppContext(), R.string.function_not_login);
                break;
            case 2:
                ToastHelper.Toast(AppContext.getAppContext(), R.string.function_not_login_user);
                break;
            case 3:
                ToastHelper.Toast(AppContext.getAppContext(), R.string.function_not_authenticate_user);
                break;
            case 4:
                ToastHelper.Toast(AppContext.getAppContext(), "-亲,您还没有注册哦~~");
                break;
        }
    }

}
