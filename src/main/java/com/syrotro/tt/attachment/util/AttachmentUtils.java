package com.syrotro.tt.attachment.util;

import com.syrotro.mup.utils.FileUtils;
import com.syrotro.technologytemplate.core.message.file.FileInfo;
import com.syrotro.tt.attachment.model.CommonAttachmentVo;
import com.syrotro.tt.attachment.presenter.AttachmentPresenter;

import java.io.File;

/**
 * 附件的工具方法：由待上传文件生成附件对象，上传完成后把文件复制到下载目录，判断附件文件是否已在下载目录中。
 */
public class AttachmentUtils {

    /**
     * 由待上传的文件生成附件对象，附件类型为不带点的后缀，例如 "doc"。
     */
    public static CommonAttachmentVo fileInfo2CommonAttachmentVo(FileInfo info) {
        // info must not be null.
        CommonAttachmentVo vo = new CommonAttachmentVo();
        vo.setAttachId(info.getFileId());
        vo.setAttachName(info.getFileName());
        vo.setAttachSize(info.getFileSize());
        String suffix = info.getSuffix();
        // ".doc" becomes "doc", "doc" stays as is, and null stays null.
        if (suffix != null && suffix.startsWith(".")) {
            suffix = suffix.substring(1);
        }
        vo.setAttachType(suffix);
        vo.setUserId(info.getUploadUserId());
        vo.setUserName(info.getUploadUserName());
        vo.setInfo(info);
        return vo;
    }

    /**
     * 把文件复制到目录 folderPath（以分隔符结尾）下，文件名为 fileName。
     */
    public static boolean copyFile(String srcPath, String folderPath, String fileName) {
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // new File(folder, fileName) inserts the separator itself, so folderPath also works
        // without one.
        return FileUtils.copyFile(srcPath, new File(folder, fileName).getAbsolutePath());
    }

    /**
     * 附件上传完成后会复制到下载目录，所以下载目录中有同名文件即表示该附件已上传。
     */
    public static boolean isTaskAttachFileExist(CommonAttachmentVo vo) {
        // Matches by file name only, so any file of that name counts. A null download folder gives
        // false.
        return AttachmentPresenter.downloadFolder != null
                && new File(AttachmentPresenter.downloadFolder, vo.getAttachName()).exists();
    }
}
