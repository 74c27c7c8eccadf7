// Stand-in for the Renren SDK: parameters of the login-user request (none).
package com.renn.rennsdk.param;

public class GetLoginUserParam {
}
