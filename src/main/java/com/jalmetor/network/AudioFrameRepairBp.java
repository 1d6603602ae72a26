/*
 * Builds requests to a remote lost-frame service through the inherited BpServer calls: the two
 * query methods append session ids to a GET URL, while giveUpRepair and uploadLoseFrame switch to
 * POST with form fields or a file. Every request passes the same "res" argument to sendRequest.
 */
package com.jalmetor.network;

import java.io.File;

public class AudioFrameRepairBp extends BpServer{

	private final String urlLoseSessionInfo = "http://www.tutor-service.example/resource/get_lose_frame_info?session=";
	private final String urlCheckLoseFrameInfo = "http://www.tutor-service.example/resource/check_lose_frame_info?session=";
	private final String urlNoLoseFrameFile = "http://www.tutor-service.example/resource/no_lose_frame_file";
	private final String urlUploadLostFrame = "http://www.tutor-service.example/resource/upload_lost_frame";
    
	public static final String AUDIO_REPAIR_DATA = "data";
	public static final String AUDIO_REPAIR_ID = "id";
	public static final String AUDIO_REPAIR_TOTAL = "total";
	public static final String AUDIO_REPAIR_SESSION = "session";

	public void getLoseSession(String ...sessionId){
		if(sessionId == null || sessionId.length <= 0){
			return;
		}
		// Joins all ids with commas, so ("a", "b", "c") gives "a,b,c"; a null or empty argument
		// list sends nothing.
		StringBuilder stringBuilder = new StringBuilder(sessionId[0]);
		for (int i = 1; i < sessionId.length; i++) {
			stringBuilder.append(",");
			stringBuilder.append(sessionId[i]);
		}
		String url = urlCheckLoseFrameInfo + stringBuilder;
		sendRequest(url, "res");
	}

	public void getLoseFrameInfo(String sessionId){
		String url = urlLoseSessionInfo+sessionId;
		sendRequest(url, "res");
	}

	public void giveUpRepair(String sessionId){
		setRequestMethod("POST");
		addPostPair("session", sessionId);
		sendRequest(urlNoLoseFrameFile, "res");
	}
	
	public void uploadLoseFrame(String id, String audioPath) {
		setRequestMethod("POST");
		// Posts the id field and the file at audioPath under the field name file.
		setPostContentType("application/macbinary");
		addPostPair("id", id);
		addPostFile("file", new File(audioPath));
		sendRequest(urlUploadLostFrame, "res");
	}

}
