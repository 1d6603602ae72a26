/*
 * Maps a request type to the Runnable that performs it: json builds a JsonRequest that also gets
 * the cache directory and refresh flag, while bitmap builds a BitmapRequest with only the refresh
 * flag.
 */
package com.jalmetor.network;

public class BpRequestFactory {
	
	public static Runnable createRequest(Request request, RequestType type, boolean isRefresh, String resCacheDir) throws NoRequestRunnableException {
		switch (type) {
		case json:
			return new JsonRequest(request, isRefresh, resCacheDir);
		case bitmap:
			return new BitmapRequest(request, isRefresh);
		default:
			throw new NoRequestRunnableException("没有相应类型");
		}
	}

	public enum RequestType {
		bitmap, json
	}

	public static class NoRequestRunnableException extends Exception {

		private static final long serialVersionUID = 1L;

		public NoRequestRunnableException(String msg) {
			super(msg);
		}
	}

}
