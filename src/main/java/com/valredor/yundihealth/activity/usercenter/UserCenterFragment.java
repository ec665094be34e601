/*
 * Builds the user-center tab, which shows the staff member's name and avatar, opens the profile,
 * feedback and clause screens, checks for app updates and logs out. onCreate fills the view from
 * stored staff info, and each onResume refreshes that info from the server and runs a quiet update
 * check whose result, through showUpdateListener, only marks the version label. The version button
 * reruns the check with updateListener, which shows a confirm dialog, and confirmUpdate then
 * downloads from the kept mResponse. UmengUpdateAgent settings are static, so both paths call
 * setDefault before setting their own listener. Logout runs the SDK logout, clears the push alias,
 * calls the application logout and opens LoginActivity.
 */
package com.valredor.yundihealth.activity.usercenter;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.sdk.utils.SCLog;
import com.valredor.yundihealth.BanTingApplication;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.BaseFragment;
import com.valredor.yundihealth.activity.BaseFragmentActivity;
import com.valredor.yundihealth.activity.LoginActivity;
import com.valredor.yundihealth.activity.utils.Utils;
import com.valredor.yundihealth.activity.widget.CircleImageView;
import com.valredor.yundihealth.activity.widget.Confirm_Cancel_Dialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.text.DecimalFormat;

public class UserCenterFragment extends BaseFragment {
	
	private static final String TAG = UserCenterFragment.class.getSimpleName();
	private BaseFragmentActivity mActivity;
	private boolean mIsPrepared;

	private CircleImageView mCrIvAvatar;
	private RelativeLayout mRllyUserInfo;
	private Button mBtnFeedbackInfo;
	private Button mBtnVersionInfo;
	private Button mBtnServiceInfo;
	private Button mBtnLogout;
	
	/**
	 * Staff info read from local storage in onCreate. It later supplies the person ID for the
	 * refresh request and the mobile number handed to the login screen.
	 */
	private SCStaffModel mScStaffModel;
	private ProgressDialog mProgressDialog;// 注销账号进度条
	private TextView mTvName;
	private Bundle mBundle;
	private Drawable rightDrawable;
	private Drawable leftDrawable;
	private TextView mTvVersion;
	/**
	 * Progress dialog of the manual update check. It is closed by the check result, by the
	 * download callbacks or by cancelling.
	 */
	private ProgressDialog mPdDialog;
	private String mUpdateContent;
	/**
	 * The last "has update" response seen by updateListener. confirmUpdate downloads from it, so
	 * it stays null until a manual check has found an update.
	 */
	private UpdateResponse mResponse = null;
	private boolean mIsIgnore = false;
	private File mFile = null;
	private Confirm_Cancel_Dialog mDownDialog;
	
	public static UserCenterFragment newInstance(String tag, int index) {

		UserCenterFragment fragment = new UserCenterFragment();
		return fragment;
	}

	@Override
	protected void initWidget(View view) {
	}

	@Override
	protected void startInvoke(View view) {

	}

	@Override
	protected void lazyLoad() {

	}

	
	/**
	 * Gives the two version drawables bounds from their minimum size, inflates the layout, wires
	 * the user row and the four buttons to their listeners, and fills in the name and avatar from
	 * stored staff info.
	 */
	@Override
	public View onCreate(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rightDrawable = getResources().getDrawable(R.drawable.new_version);
		rightDrawable.setBounds(0, 0,
				rightDrawable.getMinimumWidth(),
				rightDrawable.getMinimumHeight());
		leftDrawable = getResources().getDrawable(
				R.drawable.version_info_icon);
		leftDrawable.setBounds(0, 0,
				leftDrawable.getMinimumWidth(),
				leftDrawable.getMinimumHeight());

		mIsPrepared = true;
		View view = inflater.inflate(R.layout.fragment_usercenter, null);
		mTvVersion = (TextView) view.findViewById(R.id.tv_version);
		mCrIvAvatar = (CircleImageView) view.findViewById(R.id.criv_user_avatar);
		mRllyUserInfo = (RelativeLayout) view
				.findViewById(R.id.rlly_user_info);
		mRllyUserInfo.setOnClickListener(btnUserInfoOnClick());

		mBtnFeedbackInfo = (Button)view. findViewById(R.id.btn_usecenter_feedback_info);
		mBtnFeedbackInfo.setOnClickListener(btnFeedbackOnClick());

		mBtnServiceInfo = (Button)view.findViewById(R.id.btn_usecenter_service_info);
		mBtnServiceInfo.setOnClickListener(btnServiceInfoOnClick());

		mBtnVersionInfo = (Button)view.findViewById(R.id.btn_usecenter_version_info);
		mBtnVersionInfo.setOnClickListener(btnVersionInfoOnClick());

		mScStaffModel = Utils.getStaffInfo(getActivity());
		mTvName = (TextView) view.findViewById(R.id.tv_name);
		mTvName.setText(mScStaffModel.getPersonName());
		// The default avatar is set first, so it stays when there is no avatar URL and until the
		// loader replaces it.
		mCrIvAvatar.setImageResource(R.drawable.default_avatar);
		if (mScStaffModel != null && mScStaffModel.getAvatar() != null) {
			SCSDKOpenAPI.getInstance(getActivity()).imageLoader(
					mScStaffModel.getAvatar(), mCrIvAvatar, null);
		}

		mBtnLogout = (Button)view.findViewById(R.id.btn_login_out);
		mBtnLogout.setOnClickListener(btnLogoutOnClick());

		return view;
	}

	/**
	 * 设置当前Fragment的父Activity
	 */
	@Override
	public void setActivity(BaseFragmentActivity activity) {
		mActivity = activity;
	}
	
	private View.OnClickListener btnVersionInfoOnClick() {

		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// setDefault clears whatever configuration onResume left behind, including
				// showUpdateListener. The manual check then routes results to updateListener,
				// which builds its own dialog because auto-popup is off. Updates are allowed on
				// mobile data too.
				UmengUpdateAgent.setDefault();
				UmengUpdateAgent.setUpdateOnlyWifi(false);
				UmengUpdateAgent.setUpdateAutoPopup(false);
				UmengUpdateAgent.setRichNotification(true);
				UmengUpdateAgent.setUpdateListener(updateListener);
				// The dialog can be cancelled, but cancelling only dismisses it. The check keeps
				// running and updateListener may still fire.
				mPdDialog = ProgressDialog.show(getActivity(), "", "检测更新中...",
						true, true, updateCancelListener);
				UmengUpdateAgent.update(getActivity());
				// The download listener is registered after update() has started. Each callback
				// only closes the checking dialog; a download end with result 0 also shows a toast
				// first, and any result other than 0 or 1 leaves the dialog alone.
				UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {

					@Override
					public void OnDownloadStart() {
						if (mPdDialog != null) {
							mPdDialog.dismiss();
						}
					}

					@Override
					public void OnDownloadUpdate(int progress) {
						if (mPdDialog != null) {
							mPdDialog.dismiss();
						}
					}

					@Override
					public void OnDownloadEnd(int result, String filePath) {
						switch (result) {
						case 0:
							Toast.makeText(getActivity(), "下载失败",
									Toast.LENGTH_SHORT).show();
							if (mPdDialog != null) {
								mPdDialog.dismiss();
							}
							break;
						case 1:
							if (mPdDialog != null) {
								mPdDialog.dismiss();
							}
							break;
						default:
							break;
						}
					}
				});
			}
		};
	}

	/**
	 * Both buttons dismiss the dialog and show the new-version badge. Only confirm starts a
	 * download, using the mResponse stored by updateListener.
	 */
	private Confirm_Cancel_Dialog.ClickListenerInterface confirmUpdate(
			final Confirm_Cancel_Dialog downDialog) {
		Confirm_Cancel_Dialog.ClickListenerInterface clickListenerInterface = new Confirm_Cancel_Dialog.ClickListenerInterface() {
			@Override
			public void doConfirm() {
				downDialog.dismiss();
				UmengUpdateAgent.startDownload(getActivity(), mResponse);
				mTvVersion.setText("");
				mTvVersion.setBackgroundResource(R.drawable.new_version);
			}

			@Override
			public void doCancel() {
				downDialog.dismiss();
				mTvVersion.setText("");
				mTvVersion.setBackgroundResource(R.drawable.new_version);
			}
		};
		return clickListenerInterface;
	}

	/**
	 * Result handler for the manual check only. Each of the four handled statuses closes the
	 * checking dialog, and status 0 also builds and shows the update dialog; any other status
	 * leaves mPdDialog open until the user cancels it.
	 */
	final UmengUpdateListener updateListener = new UmengUpdateListener() {

		@Override
		public void onUpdateReturned(int updateStatus,
				UpdateResponse updateInfo) {
			switch (updateStatus) {
			case 0: // has update
				// The response is kept for confirmUpdate. The message lists the version, the full
				// size, a patch-size line only when delta is true, and the update log.
				mResponse = updateInfo;
				mIsIgnore = false;
				mFile = null;
				String deltaContent;
				if (mFile == null) {
					if (mResponse.delta) {
						deltaContent = String.format("\n%s %s", "更新包大小:",
								getFileSizeDescription(mResponse.size));
					} else {
						deltaContent = "";
					}
					// Example: with version 2.1, target_size "5242880" and delta false, the
					// message is the version line, a size line ending in 5.00M with no patch line,
					// a blank line, then the update-log heading and the log text.
					mUpdateContent = String.format("%s %s\n%s %s%s\n\n%s\n%s\n",
							"最新版本:", mResponse.version, "新版本大小:",
							getFileSizeDescription(mResponse.target_size),
							deltaContent, "更新内容:", mResponse.updateLog);
				} else {
					mUpdateContent = String.format("%s %s\n%s\n\n%s\n%s\n",
							"最新版本:", mResponse.version, "最新版本已下载，是否安装？",
							"更新内容:", mResponse.updateLog);
				}
				mDownDialog = new Confirm_Cancel_Dialog(getActivity(),
						"发现新版本", mUpdateContent, "立即更新", "取消更新", true,
						R.style.update_dialog);
				mDownDialog.show();
				// confirmUpdate receives this same dialog instance, so its buttons dismiss the
				// dialog they belong to.
				mDownDialog.setClicklistener(confirmUpdate(mDownDialog));

				mPdDialog.dismiss();
				break;
			case 1: // has no update
				Toast.makeText(getActivity(), "已是最新版本", Toast.LENGTH_SHORT)
						.show();
				mPdDialog.dismiss();
				break;
			case 2: // none wifi
				Toast.makeText(getActivity(), "没有wifi", Toast.LENGTH_SHORT)
						.show();
				mPdDialog.dismiss();
				break;
			case 3: // time out
				Toast.makeText(getActivity(), "检测更新超时，请稍后再试！",
						Toast.LENGTH_SHORT).show();
				mPdDialog.dismiss();
				break;
			}
		}
	};

	/**
	 * Turns a byte-count string into a size with two decimals in 1024-based units. Text that does
	 * not parse as a long, including null, is returned unchanged. Examples: "512" becomes 512B,
	 * and "1536" gives 1536 / 1024.0 = 1.5, shown as 1.50K.
	 */
	public static String getFileSizeDescription(String strSize) {
		long fileSize;
		try {
			fileSize = Long.valueOf(strSize);
		} catch (NumberFormatException e) {
			return strSize;
		}
		String strFileSize;
		// The ranges are half-open, so exactly 1024 already counts as K and exactly 1048576 as M,
		// while negative values fall into the bytes branch.
		if (fileSize < 1024) {
			strFileSize = (int) fileSize + "B";
		} else if (fileSize < 1024 * 1024) {
			DecimalFormat df = new DecimalFormat("#0.00");
			strFileSize = df.format(fileSize / 1024.0) + "K";
		} else if (fileSize < 1024 * 1024 * 1024) {
			DecimalFormat df = new DecimalFormat("#0.00");
			strFileSize = df.format(fileSize / (1024.0 * 1024.0)) + "M";
		} else {
			DecimalFormat df = new DecimalFormat("#0.00");
			strFileSize = df
					.format(fileSize / (1024.0 * 1024.0 * 1024.0))
					+ "G";
		}
		return strFileSize;
	}

	private DialogInterface.OnCancelListener updateCancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			mPdDialog.dismiss();
		}
	};
	
	/**
	 * Quiet handler for the onResume check. Status 0 replaces the version text with the
	 * new-version badge, status 1 clears the background and shows the installed version, status 2
	 * shows a toast, and timeouts or other statuses change nothing.
	 */
	final UmengUpdateListener showUpdateListener = new UmengUpdateListener() {

		@Override
		public void onUpdateReturned(int updateStatus,
				UpdateResponse updateInfo) {
			switch (updateStatus) {
			case 0: // has update
				mTvVersion.setText("");
				mTvVersion.setBackgroundResource(R.drawable.new_version);
				break;
			case 1: // has no update
				mTvVersion.setBackground(null);
				mTvVersion.setText(BanTingApplication.getInstance()
						.getVersion());
				break;
			case 2: // none wifi
				Toast.makeText(getActivity(), "没有wifi", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};
	
	/**
	 * The clause, feedback and profile listeners each only open their screen through the base
	 * fragment's openActivity.
	 */
	private View.OnClickListener btnServiceInfoOnClick() {

		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openActivity(UserCenterClauseInfo.class);
			}
		};
	}

	private View.OnClickListener btnFeedbackOnClick() {

		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openActivity(UserCenterFeedBackActivity.class);
			}
		};
	}

	private View.OnClickListener btnUserInfoOnClick() {

		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openActivity(UserCenterInformationActivity.class);
			}
		};
	}

	/**
	 * Shows a progress dialog that touches outside cannot close, then asks the SDK to log the
	 * staff member out, and mLogoutInterface continues from there.
	 */
	private View.OnClickListener btnLogoutOnClick() {

		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mProgressDialog = new ProgressDialog(getActivity());
				String st = getResources().getString(R.string.Are_logged_out);
				mProgressDialog.setMessage(st);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();

				// 注销
				SCSDKOpenAPI.getInstance(getActivity()).staffLogout(
						mLogoutInterface);
			}
		};
	}
	
	/**
	 * Only success code 3000 moves on, switching to the UI thread for the push and application
	 * logout steps; any other success code leaves the progress dialog showing. Failure and cancel
	 * close the dialog and keep the user on this screen.
	 */
	private SCResultInterface mLogoutInterface = new SCResultInterface() {

		@Override
		public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
			if (3000 == scInformation.getSuccessCode()) {
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						clearJPush();
						easeLogout();
					}
				});
			}
		}

		@Override
		public void onFinish(SCSuccess scInformation, SCError scError) {

		}

		@Override
		public void onFailure(SCSuccess scInformation, SCError scError,
				Throwable throwable) {
			mProgressDialog.dismiss();
			SCLog.sysout(scError);
		}

		@Override
		public void onCancle(SCSuccess scInformation, SCError scError) {
			mProgressDialog.dismiss();
		}
	};
	
	/**
	 * Runs each time the tab resumes: it puts the static update agent back to the quiet setup with
	 * showUpdateListener, starts a check, begins analytics page tracking and requests fresh staff
	 * info from the server.
	 */
	@Override
	public void onResume() {
		super.onResume();
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setRichNotification(true);
		UmengUpdateAgent.setUpdateListener(showUpdateListener);
		UmengUpdateAgent.update(getActivity());
		// The page name matches the onPageEnd call in onPause, so the two calls pair up.
		MobclickAgent.onPageStart("MainActivity"); // 统计页面
		SCResultInterface scResultInterface = new SCResultInterface() {

			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation,
					SCError scError) {

				// The image goes back to the default before each refresh, so a removed avatar does
				// not leave the old picture in place.
				mCrIvAvatar.setImageResource(R.drawable.default_avatar);
				// getClass() equality is used instead of instanceof, so only an exact SCStaffModel
				// result is applied and subclasses are ignored.
				if (t != null && t.getClass().equals(SCStaffModel.class)) {
					SCStaffModel scStaffModel = (SCStaffModel) t;
					String url;
					String name;
					if (scStaffModel != null) {
						if (scStaffModel.getAvatar() == null) {
							url = "";
						} else {
							url = scStaffModel.getAvatar();
						}

						if (scStaffModel.getPersonName() == null) {
							name = "";
						} else {
							name = scStaffModel.getPersonName();
						}
						// Null fields have become empty strings, so a missing name clears the
						// label instead of leaving it stale, and an empty URL skips the image
						// loader.
						if (url != null && !TextUtils.isEmpty(url)) {
							SCSDKOpenAPI.getInstance(getActivity())
									.imageLoader(url, mCrIvAvatar, null);
						}
						mTvName.setText(name);
					}
				}

			}

			@Override
			public void onFinish(SCSuccess scInformation, SCError scError) {

			}

			@Override
			public void onFailure(SCSuccess scInformation, SCError scError,
					Throwable throwable) {
				System.out.println(scError);
			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {

			}
		};
		// The person ID comes from the staff info read in onCreate, and the request is made with
		// SERVERONLY.
		SCSDKOpenAPI.getInstance(getActivity()).getStaffInfo(
				scResultInterface, mScStaffModel.getPersonID().toString(),
				SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	/**
	 * Setting an empty alias on the application context clears the JPush alias bound to this
	 * device.
	 */
	private void clearJPush() {
        Log.e(TAG, "clearJPush");
        JPushInterface.setAlias(getActivity().getApplicationContext(), "", null);
    }
	
	//登出环信，返回到LoginActivity
	private void easeLogout() {
		BanTingApplication.getInstance().logout(new EMCallBack() {
			
			@Override
			public void onSuccess() {
				// Navigation is posted to the UI thread through the host activity.
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// The trimmed mobile number is passed to LoginActivity under the key
						// "info", and finishAllActivity runs before the login screen is started.
						String user = mScStaffModel.getMobile().trim();
						mBundle = new Bundle();
						Intent intent = new Intent();
						mBundle.putString("info", user);
						intent.putExtras(mBundle);
						intent.setClass(getActivity(), LoginActivity.class);
						BanTingApplication.getInstance().finishAllActivity();
						startActivity(intent);
					}
				});
			}
			
			@Override
			public void onProgress(int progress, String status) {
				
			}
			
			@Override
			public void onError(int code, String message) {
				// Only the progress dialog closes here, after the SDK logout has already reported
				// success code 3000.
				mProgressDialog.dismiss();
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainActivity");
	}
	
}
