package com.syrotro.technologytemplate.applicationcenter.javascript;

public class OperationJavascript {
}
