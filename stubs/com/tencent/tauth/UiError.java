package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's error of a share or login.
 */
public class UiError
{
}
