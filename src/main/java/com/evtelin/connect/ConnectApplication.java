/*
 * Builds the SDK's shared configuration through a chain of calls. starter stores the Application
 * and returns an instance whose methods each write into LocalCache or static registers, then
 * return that same instance. The static block installs production base URLs on class load, and
 * isDev replaces them. setApp stores the serve enum, app id and secret key as the AppParam bean.
 * enableFuse starts the attribution library and sets the flag that
 * ConnectAppUser.attributionAccurate checks; it reads LocalApplication, so starter must come
 * first.
 */
package com.evtelin.connect;

import android.app.Application;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.config.BDConvertConfig;
import com.evtelin.connect.cache.LocalApplication;
import com.evtelin.connect.cache.LocalCache;
import com.evtelin.connect.cache.LocalContext;
import com.evtelin.connect.cache.data.param.AppParam;
import com.evtelin.connect.cache.data.param.BaseParam;
import com.evtelin.connect.core.ExecuteTrace;
import com.evtelin.connect.enums.AttributionParamWayEnum;
import com.evtelin.connect.enums.ConnectEnvEnum;
import com.evtelin.connect.enums.ServeEnum;
import com.evtelin.connect.register.AttributionAccurateBeforeRegister;
import com.evtelin.connect.util.GenerateSecretUtil;

import java.util.function.Supplier;

@SuppressWarnings({"FeatureEnvy", "ParameterNumber"})
public class ConnectApplication {

	static {
		// Runs on class load, so production URLs are in place even if isDev is never called.
		BaseParam baseParam = new BaseParam();
		baseParam.setApiAdBaseUrl(ConnectEnvEnum.PROD.getUrlAd());
		baseParam.setApiWzBaseUrl(ConnectEnvEnum.PROD.getUrlWz());
		LocalCache.setBean(BaseParam.class, baseParam);
	}

	private ConnectApplication() {

	}

	/**
	 * 启动器入口
	 *
	 * @param application Application
	 */
	public static ConnectApplication starter(Application application) {
		if (application == null) {
			throw new RuntimeException("invalid param application");
		}

		//先保存Context,再保存Application
		LocalContext.set(application);
		LocalApplication.set(application);


		return new ConnectApplication();
	}

	/**
	 * 设置产品id
	 *
	 * @param appId 产品id
	 */
	public ConnectApplication setApp(ServeEnum serveEnum,
	                                 String appId) {
		AppParam appParam = new AppParam();
		appParam.setServeEnum(serveEnum);
		appParam.setAppId(appId);
		//未指定加密key时本地生成
		appParam.setSecretKey(GenerateSecretUtil.getSecurityKey());
		LocalCache.setBean(AppParam.class, appParam);
		return this;
	}

	// Stores the caller's key exactly as given. Calling either setApp again replaces the whole
	// AppParam bean.
	public ConnectApplication setApp(ServeEnum serveEnum,
	                                 String appId,
	                                 String secretKey) {
		AppParam appParam = new AppParam();
		appParam.setServeEnum(serveEnum);
		appParam.setAppId(appId);
		appParam.setSecretKey(secretKey);
		LocalCache.setBean(AppParam.class, appParam);
		return this;
	}


	/**
	 * 设置为测试环境
	 *
	 * @return ConnectApplication
	 */
	public ConnectApplication isDev() {
		// Replaces the BaseParam bean instead of editing it, so whichever of the static block or
		// isDev runs last decides the URLs.
		BaseParam baseParam = new BaseParam();
		baseParam.setApiAdBaseUrl(ConnectEnvEnum.DEV.getUrlAd());
		baseParam.setApiWzBaseUrl(ConnectEnvEnum.DEV.getUrlWz());
		LocalCache.setBean(BaseParam.class, baseParam);
		return this;
	}

	/**
	 * 精准归因前置检查逻辑
	 *
	 * @param attributionAccurateBefore 如果前置检查成功返回true
	 */
	public ConnectApplication attributionAccurateBefore(Supplier<Boolean> attributionAccurateBefore) {
		AttributionAccurateBeforeRegister.injectionCustom(attributionAccurateBefore);
		return this;
	}

	/**
	 * 需要Fuse归因
	 *
	 * @return ConnectApplication
	 */
	public ConnectApplication enableFuse() {
		AttributionAccurateBeforeRegister.attributionWayEnum = AttributionParamWayEnum.FUSE;
		BDConvertConfig fuseConfig = new BDConvertConfig();
		// Automatic launch events are off because ConnectAppUser sends one itself before precise
		// attribution.
		fuseConfig.setAutoSendLaunchEvent(false);
		fuseConfig.setEnableLog(false);
		BDConvert.INSTANCE.init(LocalApplication.get(), fuseConfig);
		//修改执行状态
		ExecuteTrace.fusionInitStatus = true;
		return this;
	}



}
