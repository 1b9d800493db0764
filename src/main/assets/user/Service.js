// The sample app's background service: it answers each message a client sends it.

function OnStart()
{
}

function OnMessage( msg )
{
	app.SendMessage( "Got " + msg );
}
