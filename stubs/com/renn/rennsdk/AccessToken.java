// Stand-in for the Renren SDK: the signed-in user's access token.
package com.renn.rennsdk;

public class AccessToken {

	public String accessToken;
}
