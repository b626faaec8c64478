// Stand-in for the WeChat SDK's BaseReq: a request from WeChat to the app (the app reads none of it).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
