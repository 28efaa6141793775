// Stand-in for AgentWeb: the chrome client type AgentWeb takes; the plain Android one.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
