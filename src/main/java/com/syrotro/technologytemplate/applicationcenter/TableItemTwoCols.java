package com.syrotro.technologytemplate.applicationcenter;

public class TableItemTwoCols {
}
