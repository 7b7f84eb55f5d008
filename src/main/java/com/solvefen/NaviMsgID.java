package com.solvefen;

/**
 * @ClassName: NaviMsgID
 * @Description: Message ID
 */
public class NaviMsgID {
//down load start
	public static final int DOWNLOAD_START			= 100;
//down load success
	public static final int DOWNLOAD_SUCCESS		= 102;
//down load failed
	public static final int DOWNLOAD_FAILD			= 107;
//down load paused
	public static final int DOWNLOAD_PAUSE			= 103;
//down load running
	public static final int DOWNLOAD_RUNNING		= 104;
//down load no connectivity
	public static final int DOWNLOAD_NO_NET_CONN	= 105;	
//down load not exist
	public static final int DOWNLOAD_NOT_EXIST		= 108;
//down load insufficient space
	public static final int DOWNLOAD_INSUFF_SPACE	= 106;
//down load unknown error
	public static final int DOWNLOAD_UNKNOWN 		= 109;
//down load message
	public static final int DOWNLOAD_MSG  			= 101;
}
