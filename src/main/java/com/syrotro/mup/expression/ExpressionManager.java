/*
 * Loads the download image path and server for expressions from an XML raw resource into one
 * lazily created shared instance, then has ExpressionData load the asset expressions.
 * initExpression is meant to run first, since the getters return null until it or the setters fill
 * the fields.
 */
package com.syrotro.mup.expression;

import android.content.Context;

import com.syrotro.mup.expression.data.ExpressionData;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 表情配置管理器
 * 
 */
public class ExpressionManager {
	/**
	 * 单例
	 */
	private static ExpressionManager sManager;

	private String mDownloadExpressionPath;

	private String mDownloadExpressionServer;

	private ExpressionManager() {
	}

	public static void initExpression(Context context,int resId){
		// The config is parsed before the asset data loads, so a bad resource throws a
		// RuntimeException and the asset data is never loaded.
		getInstance().initConfig(context.getResources().openRawResource(resId));
		ExpressionData.getInstance().initAssetExpressionData(context);
	}
	
	/**
	 * Created on the first call and never reset, so every caller reads and writes the same two
	 * fields.
	 */
	public static ExpressionManager getInstance() {
		if (sManager == null) {
			sManager = new ExpressionManager();
		}
		return sManager;
	}

	public String getDownloadExpressionPath() {
		return mDownloadExpressionPath;
	}

	public String getDownloadExpressionServer() {
		return mDownloadExpressionServer;
	}

	public void setDownloadExpressionServer(String downloadExpressionServer) {
		this.mDownloadExpressionServer = downloadExpressionServer;
	}

	public void setDownloadExpressionPath(String downloadExpressionPath) {
		this.mDownloadExpressionPath = downloadExpressionPath;
	}

	/**
	 * 初始化表情配置
	 * 
	 * @param inputStream
	 *            配置资源文件的输入流
	 */
	private void initConfig(InputStream inputStream) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		try {
			builder = factory.newDocumentBuilder();
			Document doc = builder.parse(inputStream);
			Element root = doc.getDocumentElement();
			// Only the first expression element under the root is read. If there is none, item(0)
			// is null, and the resulting NullPointerException is wrapped by the catch below.
			Node expressionNode = root.getElementsByTagName("expression").item(
					0);
			NodeList child = expressionNode.getChildNodes();
			for (int i = 0; i < child.getLength(); i++) {
				Node node = child.item(i);
				// Only direct children are checked, and the value is the text of their first child
				// node. An empty imagePath or server element therefore throws a
				// NullPointerException, and a repeated tag keeps its last value.
				if ("imagePath".equals(node.getNodeName())) {
					mDownloadExpressionPath = node.getFirstChild()
							.getNodeValue();
				} else if ("server".equals(node.getNodeName())) {
					mDownloadExpressionServer = node.getFirstChild()
							.getNodeValue();
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally{
			// Closing runs after success and failure alike. A failing close throws a
			// RuntimeException that replaces any exception already thrown from the try.
			try {
				inputStream.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
