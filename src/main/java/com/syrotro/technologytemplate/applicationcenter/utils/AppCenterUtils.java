package com.syrotro.technologytemplate.applicationcenter.utils;

public class AppCenterUtils {
}
