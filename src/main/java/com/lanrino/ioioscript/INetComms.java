package com.lanrino.ioioscript;

//A byte transport for the script's comms objects (TcpComms for NetClient)
public interface INetComms
{
	void Close();
	float GetTimeout();
	boolean IsConnected();
	boolean IsEnabled();
	boolean Open(String address, int port);
	int Receive(byte[] buffer);
	void Receive(byte[] buffer, int bytesToRead);
	void Send(byte[] buffer, boolean flush);
	void SetTimeout(float seconds);
	boolean IsFound(String address);
	void RequestEnable();
}
