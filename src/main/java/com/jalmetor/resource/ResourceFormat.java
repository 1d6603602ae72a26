/*
 * Classifies file extensions into image, document and audio groups, both as plain strings and as
 * ResExt enum values that also carry an icon resource id per type. The string checks compare
 * case-sensitively, while getExtIndex lowercases first, so "PNG" fails isImage yet still resolves
 * to FileExtPNG through getResExt. getResExt turns the index from getExtIndex into an enum
 * constant by position.
 */
package com.jalmetor.resource;

import com.aifudao.fudaolib.R;

import java.util.Locale;

public class ResourceFormat {
    // Image
    public static final String TYPE_IMAGE_JPEG = "jpeg";
    public static final String TYPE_IMAGE_PNG = "png";
    public static final String TYPE_IMAGE_GIF = "gif";
    public static final String TYPE_IMAGE_JPG = "jpg";
    public static final String TYPE_IMAGE_BMP = "bmp";
    
    // Document
    public static final String TYPE_PDF = "pdf";
    public static final String TYPE_PPT = "ppt";
    public static final String TYPE_XLS = "xls";
    public static final String TYPE_DOC = "doc";
    public static final String TYPE_DOCX = "docx";

    // Audio
    public static final String TYPE_AUDIO_AAC = "aac";
    public static final String TYPE_AUDIO_AMR = "amr";
    public static final String TYPE_AUDIO_MP3 = "mp3";
    
    
	/**
	 * Covers all four image constants; jpeg input has already been folded into FileExtJPG.
	 */
	public static boolean isImageRes(ResExt type) {
		return (type == ResExt.FileExtJPG || type == ResExt.FileExtPNG ||
				type == ResExt.FileExtGIF || type == ResExt.FileExtBMP);
	}
	
	public static boolean isDocumentRes(ResExt type) {
		// The document group holds the Excel and PowerPoint types as well as pdf and the two Word
		// types.
		return (type == ResExt.FileExtPDF || type == ResExt.FileExtPPT 
				|| type == ResExt.FileExtDoc || type == ResExt.FileExtExcel
				|| type == ResExt.FileExtDocx);
	}
	
	public static boolean isAudioRes(ResExt type) {
		return (type == ResExt.FileExtAmr || type == ResExt.FileExtMP3 ||
				type == ResExt.FileExtAac);
	}
	
	/**
	 * Each string check calls equals on type, so a null argument throws NullPointerException.
	 */
	public static boolean isDocument(String type) {
		return type.equals(ResourceFormat.TYPE_PDF) ||
                type.equals(ResourceFormat.TYPE_PPT) ||
                type.equals(ResourceFormat.TYPE_DOC) ||
                type.equals(ResourceFormat.TYPE_DOCX) ||
                type.equals(ResourceFormat.TYPE_XLS);
	}
	
	public static boolean isAudioRes(String type) {
		return type.equals(ResourceFormat.TYPE_AUDIO_AMR) ||
				type.equals(ResourceFormat.TYPE_AUDIO_AAC) ||
				type.equals(ResourceFormat.TYPE_AUDIO_MP3);
	}
	
	public static boolean isImage(String type) {
		return type.equals(ResourceFormat.TYPE_IMAGE_JPEG) ||
				type.equals(ResourceFormat.TYPE_IMAGE_JPG) ||
				type.equals(ResourceFormat.TYPE_IMAGE_PNG) ||
				type.equals(ResourceFormat.TYPE_IMAGE_BMP) ||
				type.equals(ResourceFormat.TYPE_IMAGE_GIF);
	}
	
	/**
	 * 获得当前类型在 {@link ResExt} 中的序号
	 * @param fileType
	 * @return -1表示无法找到类型
	 */
	public static int getExtIndex(String fileType) {
		fileType = fileType.toLowerCase(Locale.ENGLISH);
		if (fileType.equals(TYPE_PDF))
			return ResExt.FileExtPDF.getIndex();
		else if (fileType.equals(TYPE_IMAGE_BMP)) {
			return ResExt.FileExtBMP.getIndex();
		} else if (fileType.equals(TYPE_IMAGE_GIF)) {
			return ResExt.FileExtGIF.getIndex();
		} else if (fileType.equals(TYPE_IMAGE_JPEG) || fileType.equals(TYPE_IMAGE_JPG)) {
			return ResExt.FileExtJPG.getIndex();
		} else if (fileType.equals(TYPE_IMAGE_PNG)) {
			return ResExt.FileExtPNG.getIndex();
		} else if (fileType.equals(TYPE_PPT)) {
			return ResExt.FileExtPPT.getIndex();
		} else if (fileType.equals(TYPE_DOC)) {
			return ResExt.FileExtDoc.getIndex();
		} else if (fileType.equals(TYPE_DOCX)) {
			return ResExt.FileExtDocx.getIndex();
		} else if (fileType.equals(TYPE_XLS)) {
			return ResExt.FileExtExcel.getIndex();
		} else if (fileType.equals(TYPE_AUDIO_AAC)) {
			return ResExt.FileExtAac.getIndex();
		} else if (fileType.equals(TYPE_AUDIO_AMR)) {
			return ResExt.FileExtAmr.getIndex();
		} else if (fileType.equals(TYPE_AUDIO_MP3)) {
			return ResExt.FileExtMP3.getIndex();
		}

		return -1;
	}
	
	/**
	 * 获得资源类型
	 * @param fileType
	 * @return null for a type not in {@link ResExt}
	 */
	public static ResExt getResExt(String fileType) {
		int index = getExtIndex(fileType);
		// This works because each constant's index equals its declaration position:
		// getResExt("JPEG") lowercases to jpeg, gets index 2 and returns values()[2], FileExtJPG,
		// while "txt" gives -1 and null.
		return index == -1 ? null : ResExt.values()[index];
	}
	
	/**
	 * 资源信息的枚举结构<br>
	 * index：序号<br>
	 * id：图标资源id<br>
	 * type：后缀类型<br>
	 */
	public static enum ResExt {
		/**
		 * Keep each index equal to the constant's position, since getResExt indexes values() with
		 * it; inserting a constant without renumbering shifts every lookup after it.
		 */
		FileExtPDF(0, R.drawable.file_pdf, TYPE_PDF),
		FileExtMP3(1, R.drawable.file_mp3, TYPE_AUDIO_MP3),
		FileExtJPG(2, R.drawable.file_jpg, TYPE_IMAGE_JPG),
		FileExtGIF(3, R.drawable.file_gif, TYPE_IMAGE_GIF),
		FileExtPNG(4, R.drawable.file_png, TYPE_IMAGE_PNG),
		FileExtBMP(5, R.drawable.file_bmp, TYPE_IMAGE_BMP),
		FileExtExcel(6, R.drawable.file_excel, TYPE_XLS),
		FileExtPPT(7, R.drawable.file_ppt, TYPE_PPT),
		/**
		 * Doc and Docx share the word icon, and Aac and Amr reuse the mp3 icon.
		 */
		FileExtDoc(8, R.drawable.file_word, TYPE_DOC),
		FileExtDocx(9, R.drawable.file_word, TYPE_DOCX),
		FileExtAac(10, R.drawable.file_mp3, TYPE_AUDIO_AAC),
		FileExtAmr(11, R.drawable.file_mp3, TYPE_AUDIO_AMR);

		private int index;
		/**
		 * Drawable resource id of the icon shown for this type.
		 */
		private int id;
		private String type;

		private ResExt(int index, int id, String type) {
			this.index = index;
			this.id = id;
			this.type = type;
		}
		
		public int getIndex() {
			return index;
		}
		
		public int getId() {
			return id;
		}
		
		public String getStringType() {
			return type;
		}
		
	}
	
}
