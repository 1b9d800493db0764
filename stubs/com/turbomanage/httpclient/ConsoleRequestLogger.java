// Stand-in for com.turbomanage.httpclient.ConsoleRequestLogger (not served). The app only creates
// one (AlertFunction kind 12) and calls none of its members.
package com.turbomanage.httpclient;

public class ConsoleRequestLogger {
}
