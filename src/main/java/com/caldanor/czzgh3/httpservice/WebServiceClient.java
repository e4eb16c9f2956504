/*
 * Sends one SOAP 1.1 call with ksoap2 and returns the response as text. Callers pass a parameter
 * map, an endpoint URL and a method name. The shorter overload fills in the shared namespace from
 * WebServiceConstantsUtil. The single instance is created lazily and holds no state.
 */
package com.caldanor.czzgh3.httpservice;

import android.util.Log;

import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebServiceClient {
	private static WebServiceClient client;
		
	public static WebServiceClient getInstance() {
		if (client == null) {
			client = new WebServiceClient();
		}
		return client;
	}
	
	private WebServiceClient(){}
	
	public String invokeWebService(Map<String, Object> params, String URL,
			String method) {
		String NAME_SPACE = WebServiceConstantsUtil.BaseConstants.NAME_SPACE;
		return invokeWebService(params, URL, method, NAME_SPACE);
	}
	
	public String invokeWebService(Map<String, Object> params, String URL,
			String method, String NAME_SPACE) {
		// 指定WebService的命名空间和调用的方法名
		SoapObject object = new SoapObject(NAME_SPACE, method);

		// 设置调用WebService接口需要传入的参数
		for (String s : params.keySet()) {
			object.addProperty(s, params.get(s));
		}

		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = object;

		Log.i("request", object.toString());
		// 创建HttpTransportSE对象,传递WebService服务器地址
		HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
		httpTransportSE.debug = true;
		// 调用WebService
		String requestResult = "";
		try {
			// The SOAP action is the namespace and the method joined with nothing between them.
			// Any failure returns "-1", while a call that succeeds with no response body returns
			// an empty string.
			httpTransportSE.call(NAME_SPACE + method, envelope);
			if (null != envelope.getResponse()) {
				requestResult = envelope.getResponse().toString();
			}
		} catch (Exception e) {
			requestResult = "-1";
			e.printStackTrace();
		}
		return requestResult;
	}
}
