package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's listener of a share or login answer.
 */
public interface IUiListener
{
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
