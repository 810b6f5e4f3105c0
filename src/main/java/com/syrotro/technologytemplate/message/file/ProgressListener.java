/*
 * Callback reporting bytes transferred so far against a file's total size.
 */
package com.syrotro.technologytemplate.message.file;

import com.syrotro.technologytemplate.core.message.file.FileInfo;

public interface ProgressListener {
	void transferred(FileInfo fileInfo, long readSize, long totalSize);

}
