// Stand-in for the AMap search SDK's SuggestionCity (com.amap.api.services.core), which no registry serves; the stand-in search suggests none.
package com.amap.api.services.core;

public class SuggestionCity {
}
