<?php
// The WSDL's path is taken from the folder PHP runs in, as PHP does
$client = new SoapClient('example/workspace/stock/StockQuote.wsdl');
$price = $client->GetLastTradePrice(array('tickerSymbol' => 'ACME'));
