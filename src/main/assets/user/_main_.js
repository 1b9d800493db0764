// A sample user app: a text and a button; the button changes the text.

function OnStart()
{
	lay = app.CreateLayout( "linear", "VCenter,FillXY" );

	txt = app.CreateText( "Hello" );
	lay.AddChild( txt );

	btn = app.CreateButton( "Press me" );
	btn.SetOnClick( btn_OnClick );
	lay.AddChild( btn );

	app.AddLayout( lay );
}

function btn_OnClick()
{
	txt.SetText( "Pressed" );
}
