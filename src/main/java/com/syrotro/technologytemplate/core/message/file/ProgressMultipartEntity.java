/*
 * Multipart request body that reports upload progress: writeTo wraps the output stream in
 * CountingOutputStream, which forwards each write and tells the CopyListener the running byte
 * count against fileLength.
 */
package com.syrotro.technologytemplate.core.message.file;

import com.syrotro.mup.imageloader.utils.IoUtils;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class ProgressMultipartEntity extends MultipartEntity
{

	private IoUtils.CopyListener listener;
	long fileLength;
	public ProgressMultipartEntity(final HttpMultipartMode mode,
			IoUtils.CopyListener listener) {
		super(mode);
		this.listener = listener;
	}

	public ProgressMultipartEntity(final HttpMultipartMode mode,
			final String boundary, final Charset charset,
			IoUtils.CopyListener listener) {
		super(mode, boundary, charset);
		this.listener = listener;
	}

	public void setPropressListener(IoUtils.CopyListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Must be set before writeTo, since the counting stream copies it when it is created;
	 * otherwise the listener sees a total of 0.
	 */
	public void setFileLength(long length){
		this.fileLength = length;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException
	{
		super.writeTo(new CountingOutputStream(outstream, this.listener,fileLength));
	}

	public static class CountingOutputStream extends FilterOutputStream
	{

		private final IoUtils.CopyListener listener;
		/**
		 * Counts every byte the multipart writer emits, including boundaries and part headers, so
		 * it can exceed fileLength.
		 */
		private int transferred;
		private final int fileLength ;

		public CountingOutputStream(final OutputStream out,
				final IoUtils.CopyListener listener,long length)
		{
			super(out);
			this.listener = listener;
			this.transferred = 0;
			this.fileLength = (int)length;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException
		{
			out.write(b, off, len);
			this.transferred += len;
			// A listener that returns false aborts the body write with an IOException.
			if (this.listener != null && !this.listener.onBytesCopied(this.transferred,fileLength))
				throw new IOException("Upload cancelled");
		}

		@Override
		public void write(int b) throws IOException
		{
			out.write(b);
			this.transferred++;
			// Single-byte writes report progress but ignore the listener's answer.
			if (this.listener != null)
				this.listener.onBytesCopied(this.transferred,fileLength);
		}
	}

}
