/*
 * Wraps the app's user-account HTTP calls and reads a few saved display and user values from
 * shared preferences. Each request method shows the inherited progress view, builds a URL from the
 * fixed API base plus the caller's apiCode, and copies the caller's map into request parameters.
 * It then sends the request asynchronously through xUtils and parses the reply as ReturnJson. Code
 * 1 counts as success: some calls first fill a public field (userInfo, headpic or
 * socialRelationList), then OnMessageResponse fires with apiCode. A code 0 refusal, a parse
 * failure or a network error is reported through callback or OnMessageResponse, depending on the
 * method. Each method returns before its reply arrives, so callers should read those fields only
 * inside the matching response.
 */
package com.st.qzy.personal.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elmeria.core.util.PreferencesUtils;
import com.st.qzy.common.ReturnJson;
import com.st.qzy.common.model.GxpModel;
import com.st.qzy.home.ui.model.domain.SocialRelation;
import com.st.qzy.personal.model.domain.HeadPic;
import com.st.qzy.personal.model.domain.User;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Results are left in public fields so the screen that handles OnMessageResponse can read them.
 * Each field is replaced, never merged, by the next successful reply of the request that owns it.
 */
public class UserModel extends GxpModel {
	public User userInfo;
    /**
     * Starts as an empty list so readers see no null before the first fetch. After a successful
     * fetch it holds whatever JSON.parseArray returned for the data set.
     */
    public  List<SocialRelation> socialRelationList =  new ArrayList<SocialRelation>();
	/**
	 * Written only by headUpdata, and only when the reply code is 1.
	 */
	public  HeadPic headpic;
	private Context context ;
	/**
	 * Built in the constructor from the same context and used by the screen-size and getUser
	 * readers below.
	 */
	public PreferencesUtils preferencesUtils;
    public UserModel(Context context) {
        super(context);
        this.context = context;
        preferencesUtils = new PreferencesUtils(context);
    }
    /**
     * Returns the width saved in the "display" store, or 480 when none was saved. The Integer cast
     * means the stored value must have been saved as an int.
     */
    public  int getScreenWidth() {
		return (Integer) preferencesUtils.getParam("display", "width", 480);
	}
	
	/**
	 * Does the same lookup for the "pro" key, defaulting to 1.0f. A value saved as any other
	 * numeric type would fail the Float cast.
	 */
	public  Float getScreenPro(){
		return (Float) preferencesUtils.getParam("display", "pro", (float) 1.0);
	}
	
	/**
	 * Reads the User persisted in preferences, not the userInfo field. The shown code never writes
	 * that stored copy, so after userLogin the two can differ.
	 */
	public  User getUser() {
		return (User) preferencesUtils.getObjectFromSp(User.class);
	}
	
	/**
	 * 用户登陆
	 **/
    public void userLogin(final String apiCode,HashMap<String, String> param) {  
    	// The view is dismissed again in onSuccess and in onError, whichever runs.
    	progressView.show();
        // apiCode becomes the last path segment, e.g. apiCode "A" gives the base URL followed by
        // "A". Every method below builds its URL the same way.
        RequestParams mparams = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        // Every map entry becomes a query-string parameter of the GET, so values travel in the
        // URL. An empty map sends the bare URL.
        for (Map.Entry<String, String> entry : param.entrySet()) {    
        	mparams.addQueryStringParameter(entry.getKey(), entry.getValue());
		}
        // The +"" turns a null apiCode into the text "null" instead of passing null to the logger.
        LogUtil.e(apiCode+"");
        // The call returns at once and the reply arrives later in one of the callbacks below,
        // which is why apiCode is final.
        x.http().get(mparams, new Callback.CommonCallback<String>() {  
              
            @Override  
            public void onSuccess(String result) {
            	// Closing the progress view first keeps it from staying up when parsing throws
            	// below.
            	progressView.dismiss();  
		        String json = result.toString();  
               	 try {
	               	// A body that is not valid ReturnJson throws here and is caught below, where
	               	// it is reported as "-1".
	               	ReturnJson returnJson = JSON.parseObject(json, ReturnJson.class);	  
	               	// Code 0 is a server refusal, and its message goes to callback with "0" as the
	               	// code text. Codes other than 0 and 1 match neither branch, so no listener is
	               	// told anything.
	               	if(returnJson.getCode() ==0){
	               		UserModel.this.callback(returnJson.getCode()+"", returnJson.getMessage());
	               	}else if(returnJson.getCode() ==1){
	               		// The data set is turned into text and parsed again as a User, replacing
	               		// userInfo before any listener is notified.
	               		userInfo = JSON.parseObject(String.valueOf(returnJson.getDataSet()), User.class);
	    				LogUtil.e(userInfo.toString()+"");
	               		// Fires only after userInfo is set, so the handler for apiCode can read
	               		// the field directly. A null message marks success.
	               		UserModel.this.OnMessageResponse(apiCode, null);
	               	}
				} catch (Exception e) {
					e.printStackTrace();
				   	// "-1" marks a local parse or handling failure, keeping it apart from "0"
				   	// (server refusal) and null (network or HTTP error).
				   	UserModel.this.callback("-1", null);
				} 
            }  
            @Override  
            public void onError(Throwable arg0, boolean arg1) {  
            	// Network and HTTP failures land here, so the progress view is closed on this path
            	// as well.
            	progressView.dismiss();
				LogUtil.e(arg0.getMessage()+"");
				// Both arguments are null, which tells the listener that no readable reply came
				// back at all.
				UserModel.this.callback(null, null);
            }  
  
            @Override  
            public void onCancelled(CancelledException arg0) {  
            }  
  
            @Override  
            public void onFinished() {  
            }  
              
        });  
      
    }
    
    /**
     * 修改用户密码
     **/
    public void  editUserPwd(final String apiCode,HashMap<String, String> param){
    	// Uses the same GET flow and reply handling as userLogin, except that code 1 stores
    	// nothing and only notifies with apiCode.
    	progressView.show();
        RequestParams mparams = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {    
        	mparams.addQueryStringParameter(entry.getKey(), entry.getValue());
		}
        x.http().get(mparams, new Callback.CommonCallback<String>() {  
              
            @Override  
            public void onSuccess(String result) {
            	progressView.dismiss();  
		        String json = result.toString();  
              	 try {
	               	ReturnJson returnJson = JSON.parseObject(json, ReturnJson.class);	  
	               	if(returnJson.getCode() ==0){
	               		UserModel.this.callback(returnJson.getCode()+"", returnJson.getMessage());
	               	}else if(returnJson.getCode() ==1){
	               		UserModel.this.OnMessageResponse(apiCode, null);
	               	}
				} catch (Exception e) {
					e.printStackTrace();
				   	UserModel.this.callback("-1", null);
				} 
            }  
            @Override  
            public void onError(Throwable arg0, boolean arg1) {  
            	progressView.dismiss();
				LogUtil.e(arg0.getMessage()+"");
				UserModel.this.callback(null, null);
            }  
  
            @Override  
            public void onCancelled(CancelledException arg0) {  
            }  
  
            @Override  
            public void onFinished() {  
            }  
              
        });
    }
    
    /**
     * 修改通讯录手机号码状态
     * @param apiCode
     * @param param
     */
    public void editUserAddressType(final String apiCode,HashMap<String, String> param){
    	// Uses the same request and reply handling as editUserPwd; only the apiCode and parameters
    	// differ.
    	progressView.show();
        RequestParams mparams = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {    
        	mparams.addQueryStringParameter(entry.getKey(), entry.getValue());
		}
        x.http().get(mparams, new Callback.CommonCallback<String>() {  
              
            @Override  
            public void onSuccess(String result) {
            	progressView.dismiss();  
		        String json = result.toString();  
              	 try {
	               	ReturnJson returnJson = JSON.parseObject(json, ReturnJson.class);	  
	               	if(returnJson.getCode() ==0){
	               		UserModel.this.callback(returnJson.getCode()+"", returnJson.getMessage());
	               	}else if(returnJson.getCode() ==1){
	               		UserModel.this.OnMessageResponse(apiCode, null);
	               	}
				} catch (Exception e) {
					e.printStackTrace();
				   	UserModel.this.callback("-1", null);
				} 
            }  
            @Override  
            public void onError(Throwable arg0, boolean arg1) {  
            	progressView.dismiss();
				LogUtil.e(arg0.getMessage()+"");
				UserModel.this.callback(null, null);
            }  
  
            @Override  
            public void onCancelled(CancelledException arg0) {  
            }  
  
            @Override  
            public void onFinished() {  
            }  
              
        });
    }
    
    /**
     * 设置用户家庭地址或者学校地址
     * @param apiCode 
     * @param param
     */
    public void setUserAddress(final String apiCode,HashMap<String, String> param){
    	// Uses the same request and reply handling as editUserPwd: refusal goes to callback and
    	// success goes to OnMessageResponse with a null message.
    	progressView.show();
        RequestParams mparams = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {    
        	mparams.addQueryStringParameter(entry.getKey(), entry.getValue());
		}
        x.http().get(mparams, new Callback.CommonCallback<String>() {  
              
            @Override  
            public void onSuccess(String result) {
            	progressView.dismiss();  
		        String json = result.toString();  
              	 try {
	               	ReturnJson returnJson = JSON.parseObject(json, ReturnJson.class);	  
	               	if(returnJson.getCode() ==0){
	               		UserModel.this.callback(returnJson.getCode()+"", returnJson.getMessage());
	               	}else if(returnJson.getCode() ==1){
	               		UserModel.this.OnMessageResponse(apiCode, null);
	               	}
				} catch (Exception e) {
					e.printStackTrace();
				   	UserModel.this.callback("-1", null);
				} 
            }  
            @Override  
            public void onError(Throwable arg0, boolean arg1) {  
            	progressView.dismiss();
				LogUtil.e(arg0.getMessage()+"");
				UserModel.this.callback(null, null);
            }  
  
            @Override  
            public void onCancelled(CancelledException arg0) {  
            }  
  
            @Override  
            public void onFinished() {  
            }  
              
        });
    }
    
    /**
     * 绑定手环
     * @param apiCode
     * @param param
     */
    public void bandBracelet(final String apiCode,HashMap<String, String> param){
    	// Uses the same request and reply handling as editUserPwd; nothing from the reply's data
    	// set is kept.
    	progressView.show();
        RequestParams mparams = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {    
        	mparams.addQueryStringParameter(entry.getKey(), entry.getValue());
		}
        x.http().get(mparams, new Callback.CommonCallback<String>() {  
              
            @Override  
            public void onSuccess(String result) {
            	progressView.dismiss();  
		        String json = result.toString();  
              	 try {
	               	ReturnJson returnJson = JSON.parseObject(json, ReturnJson.class);	  
	               	if(returnJson.getCode() ==0){
	               		UserModel.this.callback(returnJson.getCode()+"", returnJson.getMessage());
	               	}else if(returnJson.getCode() ==1){
	               		UserModel.this.OnMessageResponse(apiCode, null);
	               	}
				} catch (Exception e) {
					e.printStackTrace();
				   	UserModel.this.callback("-1", null);
				} 
            }  
            @Override  
            public void onError(Throwable arg0, boolean arg1) {  
            	progressView.dismiss();
				LogUtil.e(arg0.getMessage()+"");
				UserModel.this.callback(null, null);
            }  
  
            @Override  
            public void onCancelled(CancelledException arg0) {  
            }  
  
            @Override  
            public void onFinished() {  
            }  
              
        });
    }
    
    /**
     * 上传设置头像
     * @param apiCode
     * @param param
     * @param head_locUrl
     */
    public void  headUpdata(final String apiCode,HashMap<String, String> param,String head_locUrl){
    	progressView.show();
        RequestParams mparams = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {    
        	// Entries go into the request body instead of the query string, because this call is a
        	// POST that also carries a file.
        	mparams.addBodyParameter(entry.getKey(), entry.getValue());
		}
        // The file at head_locUrl is attached as the body part named Picture. The path is not
        // checked here, so a missing file only shows up as a send failure in onError.
        mparams.addBodyParameter("Picture", new File(head_locUrl));
        // This is the only POST in the class; every other method sends a GET.
        x.http().post(mparams, new Callback.CommonCallback<String>() {  
              
            @Override  
            public void onSuccess(String result) {
            	progressView.dismiss();  
		        String json = result.toString();  
              	 try {
	               	ReturnJson returnJson = JSON.parseObject(json, ReturnJson.class);	  
	               	if(returnJson.getCode() ==0){
	               		UserModel.this.callback(returnJson.getCode()+"", returnJson.getMessage());
	               	}else if(returnJson.getCode() ==1){
	               		// headpic is replaced by the parsed data set before listeners hear of
	               		// success, so they can read it inside OnMessageResponse.
	               		headpic = JSON.parseObject(returnJson.getDataSet(), HeadPic.class);
	               		UserModel.this.OnMessageResponse(apiCode, null);
	               	}
				} catch (Exception e) {
					e.printStackTrace();
				   	UserModel.this.callback("-1", null);
				} 
            }  
            @Override  
            public void onError(Throwable arg0, boolean arg1) {  
            	progressView.dismiss();
				LogUtil.e(arg0.getMessage()+"");
				UserModel.this.callback(null, null);
            }  
  
            @Override  
            public void onCancelled(CancelledException arg0) {  
            }  
  
            @Override  
            public void onFinished() {  
            }  
              
        });
    	
    }
    
    /**
     * 我的中获取关注我的人 
	 * @param apiCode
	 * @param param
     */
    public void getSocialRelationList(final String apiCode,HashMap<String, String> param) {  
    	progressView.show();
        // Builds the URL and query parameters exactly as userLogin does.
        RequestParams mparams = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {    
        	mparams.addQueryStringParameter(entry.getKey(), entry.getValue());
		}
        x.http().get(mparams, new Callback.CommonCallback<String>() {  
              
            @Override  
            public void onSuccess(String result) {
            	progressView.dismiss();  
		        String json = result.toString();  
              	 try {
     				ReturnJson returnJson = JSON.parseObject(json, ReturnJson.class);	     			     		
     				if(returnJson.getCode() ==0){
     					// Unlike the methods above, a code 0 reply goes to OnMessageResponse with
     					// the server message. The listener for apiCode therefore receives both
     					// outcomes and tells them apart by whether the message is null.
     					UserModel.this.OnMessageResponse(apiCode, returnJson.getMessage());
     				}else if(returnJson.getCode() ==1){
     					// On success the list is replaced wholesale by the parsed array. The data
     					// set goes through String.valueOf first, so it is parsed from its text
     					// form.
     					socialRelationList = JSON.parseArray(String.valueOf(returnJson.getDataSet()),SocialRelation.class);
     					UserModel.this.OnMessageResponse(apiCode, null);
     				}
     			} catch (Exception e) {
     				e.printStackTrace();
     				// Parse failures still go to callback, not OnMessageResponse, so this method
     				// reports through both paths.
     				UserModel.this.callback("-1", null);
     			}
            }  
            @Override  
            public void onError(Throwable arg0, boolean arg1) {  
            	progressView.dismiss(); 
				LogUtil.e(arg0.getMessage()+"");
				UserModel.this.callback(null, null);
            }  
  
            @Override  
            public void onCancelled(CancelledException arg0) {  
            }  
  
            @Override  
            public void onFinished() {  
            }  
              
        });  
      
    }
    
    /**
     * 	设置正在使用的手机号码
     * @param apiCode
     * @param param
     */
    public void tecPhoneStateApiCodeUpdata(final String apiCode,HashMap<String, String> param) {  
    	progressView.show();
        RequestParams mparams = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {    
        	mparams.addQueryStringParameter(entry.getKey(), entry.getValue());
		}
        x.http().get(mparams, new Callback.CommonCallback<String>() {  
              
            @Override  
            public void onSuccess(String result) {
            	progressView.dismiss();  
		        String json = result.toString();  
              	 try {
     				ReturnJson returnJson = JSON.parseObject(json, ReturnJson.class);	     			     		
     				if(returnJson.getCode() ==0){
     					// Refusal passes the server message to OnMessageResponse just as success
     					// does below. The listener can only tell the two apart by comparing the
     					// text.
     					UserModel.this.OnMessageResponse(apiCode, returnJson.getMessage());
     				}else if(returnJson.getCode() ==1){
     					// Success sends a fixed literal message rather than null, unlike
     					// getSocialRelationList, so a non-null message does not mean failure here.
     					UserModel.this.OnMessageResponse(apiCode, "成功");
     				}
     			} catch (Exception e) {
     				e.printStackTrace();
     				UserModel.this.callback("-1", null);
     			}
            }  
            @Override  
            public void onError(Throwable arg0, boolean arg1) {  
            	progressView.dismiss(); 
				LogUtil.e(arg0.getMessage()+"");
				UserModel.this.callback(null, null);
            }
            @Override  
            public void onCancelled(CancelledException arg0) {  
            }  
            @Override  
            public void onFinished() {  
            }  
              
        });  
      
    }
    
    /**
     * 删除一条关注信息
     * @param apiCode
     * @param param
     */
    public void  setSocialRelationDel(final String apiCode,HashMap<String, String> param){
    	// Uses the same request and three-way reply handling as tecPhoneStateApiCodeUpdata.
    	progressView.show();
        RequestParams mparams = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {    
        	mparams.addQueryStringParameter(entry.getKey(), entry.getValue());
		}
        x.http().get(mparams, new Callback.CommonCallback<String>() {  
              
            @Override  
            public void onSuccess(String result) {
            	progressView.dismiss();  
		        String json = result.toString();  
              	 try {
     				ReturnJson returnJson = JSON.parseObject(json, ReturnJson.class);	     			     		
     				if(returnJson.getCode() ==0){
     					// A code 0 refusal and a code 1 success both reach the same
     					// OnMessageResponse, differing only in the message text.
     					UserModel.this.OnMessageResponse(apiCode, returnJson.getMessage());
     				}else if(returnJson.getCode() ==1){
     					UserModel.this.OnMessageResponse(apiCode, "成功");
     				}
     			} catch (Exception e) {
     				e.printStackTrace();
     				UserModel.this.callback("-1", null);
     			}
            }  
            @Override  
            public void onError(Throwable arg0, boolean arg1) {  
            	progressView.dismiss(); 
				LogUtil.e(arg0.getMessage()+"");
				UserModel.this.callback(null, null);
            }  
  
            @Override  
            public void onCancelled(CancelledException arg0) {  
            }  
  
            @Override  
            public void onFinished() {  
            }  
              
        });
    }
    
    /**
     * 设置关注是否有效		 
     * @param apiCode
     * @param param
     * @param socialRelationId 关注表id
     */
    public void  setSocialRelationIsEnable(final String apiCode,HashMap<String, String> param,String socialRelationId){
    	progressView.show();
        // socialRelationId is appended as an extra path segment after apiCode, e.g. "A" and "7"
        // give the base URL followed by "A/7". A null id would appear in the path as the text
        // "null".
        RequestParams mparams = new RequestParams("http://203.0.113.10:8088/api/" + apiCode+"/"+socialRelationId);
        for (Map.Entry<String, String> entry : param.entrySet()) {    
        	mparams.addQueryStringParameter(entry.getKey(), entry.getValue());
		}
        x.http().get(mparams, new Callback.CommonCallback<String>() {  
              
            @Override  
            public void onSuccess(String result) {
            	progressView.dismiss();  
		        String json = result.toString();  
              	 try {
     				ReturnJson returnJson = JSON.parseObject(json, ReturnJson.class);	     			     		
     				if(returnJson.getCode() ==0){
     					// Follows the reply pattern of setSocialRelationDel: both server outcomes
     					// go to OnMessageResponse, and parse and network failures go to callback.
     					UserModel.this.OnMessageResponse(apiCode, returnJson.getMessage());
     				}else if(returnJson.getCode() ==1){
     					UserModel.this.OnMessageResponse(apiCode, "成功");
     				}
     			} catch (Exception e) {
     				e.printStackTrace();
     				UserModel.this.callback("-1", null);
     			}
            }  
            @Override  
            public void onError(Throwable arg0, boolean arg1) {  
            	progressView.dismiss(); 
				LogUtil.e(arg0.getMessage()+"");
				UserModel.this.callback(null, null);
            }  
  
            @Override  
            public void onCancelled(CancelledException arg0) {  
            }  
  
            @Override  
            public void onFinished() {  
            }  
              
        });
    }
    
    /**
     * 添加一条家庭成员关注信息
     * @param apiCode
     * @param param
     */
    public void  socialRelationAdd(final String apiCode,HashMap<String, String> param){
    	// Handles replies the way editUserPwd does: refusal goes to callback with "0" and success
    	// notifies with a null message.
    	progressView.show();
        RequestParams mparams = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {    
        	mparams.addQueryStringParameter(entry.getKey(), entry.getValue());
		}
        x.http().get(mparams, new Callback.CommonCallback<String>() {  
              
            @Override  
            public void onSuccess(String result) {
            	progressView.dismiss();  
		        String json = result.toString();  
              	 try {
     				ReturnJson returnJson = JSON.parseObject(json, ReturnJson.class);	     			     		
     				if(returnJson.getCode() ==0){
     					// Here code 0 goes to callback, unlike the social-relation delete and
     					// enable calls, so the screen must listen on both paths.
     					UserModel.this.callback(returnJson.getCode()+"", returnJson.getMessage());
     				}else if(returnJson.getCode() ==1){
     					UserModel.this.OnMessageResponse(apiCode, null);
     				}
     			} catch (Exception e) {
     				e.printStackTrace();
     				UserModel.this.callback("-1", null);
     			}
            }  
            @Override  
            public void onError(Throwable arg0, boolean arg1) {  
            	progressView.dismiss();
				LogUtil.e(arg0.getMessage()+"");
				UserModel.this.callback(null, null);
            }  
  
            @Override  
            public void onCancelled(CancelledException arg0) {  
            }  
  
            @Override  
            public void onFinished() {  
            }  
              
        });
    }
    
    /**
     * 检查app版本是否升级
     * @param apiCode
     * @param param
     */
    public void  checkVersion(final String apiCode,HashMap<String, String> param){
    	// Builds the same GET as the other methods; the difference is in how a successful reply is
    	// passed on.
    	progressView.show();
        RequestParams mparams = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {    
        	mparams.addQueryStringParameter(entry.getKey(), entry.getValue());
		}
        x.http().get(mparams, new Callback.CommonCallback<String>() {  
              
            @Override  
            public void onSuccess(String result) {
            	progressView.dismiss();  
		        String json = result.toString();  
              	 try {
     				ReturnJson returnJson = JSON.parseObject(json, ReturnJson.class);	     			     		
     				if(returnJson.getCode() ==0){
     					// Refusal passes the server message through OnMessageResponse, so the
     					// listener sees text in both outcomes.
     					UserModel.this.OnMessageResponse(apiCode, returnJson.getMessage());
     				}else if(returnJson.getCode() ==1){
     					// On success the raw data set is handed to the listener instead of being
     					// parsed into a field, so the screen handling apiCode must decode it
     					// itself.
     					UserModel.this.OnMessageResponse(apiCode, returnJson.getDataSet());
     				}
     			} catch (Exception e) {
     				e.printStackTrace();
     				UserModel.this.callback("-1", null);
     			}
            }  
            @Override  
            public void onError(Throwable arg0, boolean arg1) {  
            	progressView.dismiss();
				LogUtil.e(arg0.getMessage()+"");
				// As in every method here, a network error reaches callback with nulls, never
				// OnMessageResponse.
				UserModel.this.callback(null, null);
            }  
  
            @Override  
            public void onCancelled(CancelledException arg0) {  
            }  
  
            @Override  
            public void onFinished() {  
            }  
              
        });
    }
}
