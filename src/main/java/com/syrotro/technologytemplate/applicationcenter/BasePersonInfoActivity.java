package com.syrotro.technologytemplate.applicationcenter;

public class BasePersonInfoActivity {
}
