<?php
$client = new SoapClient('example/workspace/stock/StockQuote.wsdl');
